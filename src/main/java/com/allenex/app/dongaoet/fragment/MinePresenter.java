/*
 * Fetches personal info and the tool list from MineApiService and delivers each to MineView. Both
 * requests follow the same steps: apply simpleTransformer, show loading on subscribe, deliver the
 * result and then show content, and send errors to SimpleDealThrowable. addSubscribe registers
 * each subscription with the base presenter.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class MinePresenter extends BaseRxPresenter<MineContract.MineView> implements MineContract.MinePresenter {
    private MineApiService apiService;

    public MinePresenter(MineApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getInfo() {
        addSubscribe(apiService.getInfo()
                .compose(RxUtils.simpleTransformer()).doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(bean -> {
                    // The bean is delivered before showContent, so the view is filled by the time
                    // the loading state ends.
                    mView.getInfo(bean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

    @Override
    public void baseToolList() {
        addSubscribe(apiService.baseToolList()
                .compose(RxUtils.simpleTransformer()).doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(baseToolBean -> {
                    // Both requests share the view's loading and content state. Whichever finishes
                    // first switches to content while the other may still be running.
                    mView.getBaseToolList(baseToolBean);
                    mView.showContent();
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
