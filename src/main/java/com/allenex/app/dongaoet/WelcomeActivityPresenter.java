/*
 * Runs the welcome screen's version check. It fetches update data through the injected service,
 * applies the shared transformer and reports back to the view. Network, data and other errors all
 * collapse into the same failure callback, so the view falls back to its routing ticker in each
 * case.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.WelcomeApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class WelcomeActivityPresenter extends BaseRxPresenter<WelcomeActivityContract.WelcomeView> implements WelcomeActivityContract.WelcomePresenter {
    private WelcomeApiService apiService;

    public WelcomeActivityPresenter(WelcomeApiService apiservice) {
        this.apiService = apiservice;
    }

    @Override
    public void checkVersion() {
        addSubscribe(apiService.getVersionData()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(version -> {
                    // The view is switched to its content state before it receives the version
                    // data.
                    mView.showContent();
                    mView.getCheckVersionSuccess(version);
                }, new RxUtils.DealThrowable(mView) {

                    @Override
                    protected void netError(Throwable e) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.getCheckVersionFailes();
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getCheckVersionFailes();
                    }
                }));
    }
}
