/*
 * Sends the WeChat bind and unbind calls of MineApiService and passes each response map to the
 * matching view callback. Both calls show loading when subscribed and clear it when a result
 * arrives. Any failure goes to the inner Errors class, which clears loading and passes the
 * throwable's message to getError. The two wxLoginType constants tell the server whether to bind
 * or unbind.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.Map;

/**
 * Sends the WeChat bind and unbind requests (one path, told apart by wxLoginType) and passes the
 * raw response map to the view.
 */
public class SecurityPresenter extends BaseRxPresenter<SecurityContract.SecurityView> implements SecurityContract.SecurityPresenter {

    /**
     * wxLoginType of MineApiService.binding and relieve.
     */
    public static final String WX_BIND = "1";
    public static final String WX_RELIEVE = "0";

    private MineApiService apiService;

    public SecurityPresenter(MineApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void binding(String openid, String nickname, String headImg) {
        // Binding sends the WeChat profile with WX_BIND; relieve sends only WX_RELIEVE.
        addSubscribe(apiService.binding(openid, nickname, headImg, WX_BIND)
                .compose(RxUtils.<Map<String, Object>>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(map -> {
                    // The map is passed on whole; the view decides which keys to read.
                    mView.showContent();
                    mView.getBinding(map);
                }, new Errors()));
    }

    @Override
    public void relieve() {
        addSubscribe(apiService.relieve(WX_RELIEVE)
                .compose(RxUtils.<Map<String, Object>>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(map -> {
                    mView.showContent();
                    mView.getRelieve(map);
                }, new Errors()));
    }

    /**
     * Each error kind clears the loading state and shows the message.
     */
    private class Errors extends RxUtils.DealThrowable {
        /**
         * All three error kinds are handled alike, so the view cannot tell a network failure from
         * a data failure on this path.
         */
        Errors() {
            super(mView);
        }

        @Override
        protected void netError(Throwable t) {
            mView.showContent();
            mView.getError(t.getMessage());
        }

        @Override
        protected void dataError(Throwable t) {
            mView.showContent();
            mView.getError(t.getMessage());
        }

        @Override
        protected void otherError(Throwable t) {
            mView.showContent();
            mView.getError(t.getMessage());
        }
    }
}
