/*
 * Loads the home data for a logged-in user through the injected HomeApiService and passes it to
 * the attached view. The subscription is registered with addSubscribe. Loading is shown when the
 * request starts, and content is shown before the bean is handed over.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.http.HomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class HomeFragmentPresenter extends BaseRxPresenter<HomeFragmentContract.HomeFragmentView> implements HomeFragmentContract.HomeFragmentPresenter {

    private HomeApiService apiService;

    public HomeFragmentPresenter(HomeApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getData() {
        addSubscribe(apiService.getHomeLoginedBean()
                .compose(RxUtils.simpleTransformer()).doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(homeBean -> {
                    mView.showContent();
                    mView.getDataSuccess(homeBean);

                }, new RxUtils.SimpleDealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showNetError("网络异常");
                    }
                }));
    }
}
