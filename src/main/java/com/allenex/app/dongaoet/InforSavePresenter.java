/*
 * Sends the submitted field map through MineApiService and reports the outcome to the view.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.Map;

public class InforSavePresenter extends BaseRxPresenter<InforSaveContract.InforSaveView> implements
        InforSaveContract.InforSavePresenter {
    private MineApiService apiService;

    public InforSavePresenter(MineApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void submit(Map<String, String> map) {
        // The loading view appears on subscribe, and success passes the bean to the view before
        // restoring content. Errors go to SimpleToastThrowable with the view. addSubscribe keeps
        // the subscription with the base presenter.
        addSubscribe(apiService.submit(map)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(saveInfoBean -> {
                    mView.submitSuccess(saveInfoBean);
                    mView.showContent();
                }, new RxUtils.SimpleToastThrowable(mView)));
    }
}
