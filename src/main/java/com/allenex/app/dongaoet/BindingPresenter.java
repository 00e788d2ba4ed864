/*
 * Sends the bind request through LoginApiService and reports back to the bound view. The call is
 * wrapped by RxUtils.simpleTransformer and registered with addSubscribe. Loading is shown when the
 * call is subscribed, and every outcome ends with showContent: success and each of the three error
 * kinds.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class BindingPresenter extends BaseRxPresenter<BindingContract.BindingView> implements BindingContract.BindingPresenter {

    /**
     * Set once in the constructor; the Activity builds it from the shared Retrofit client.
     */
    private LoginApiService apiService;

    public BindingPresenter(LoginApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void toWXBind(String openid, String nickname, String headImg, String mobile, String password) {
        addSubscribe(apiService.toWXBind(openid,nickname,headImg,mobile,password)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(loginBean -> {
                    mView.getBindSuccess(loginBean);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        mView.getBindError(e.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.getBindError(e.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getBindError(e.getMessage());
                        mView.showContent();
                    }
                }));
    }
}
