/*
 * Sends the password login and the WeChat openId check to LoginApiService and passes the results
 * to the view. Both methods build the same chain: apply RxUtils.simpleTransformer, show loading on
 * subscribe, pass the bean on success, and pass the throwable message on network, data or other
 * errors. Every path ends with showContent. Subscriptions are registered with addSubscribe.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.CheckWXLoginBean;
import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class LoginPresenter extends BaseRxPresenter<LoginContract.LoginView>
        implements LoginContract.LoginPresenter {

    private LoginApiService apiService;

    public LoginPresenter(LoginApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void login(String userCode, String password) {
        addSubscribe(apiService.login(userCode, password)
                .compose(RxUtils.<LoginBean>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(data -> {
                    // The bean is handed over before showContent. The view may already have
                    // started another screen and finished itself by then.
                    mView.getLogin(data);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable t) {
                        mView.getLoginError(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void dataError(Throwable t) {
                        mView.getLoginError(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getLoginError(e.getMessage());
                        mView.showContent();
                    }
                }));
    }

    @Override
    public void toWXLogin(String openId) {
        // openId is the value the activity read from BaseSp after WeChat authorization.
        addSubscribe(apiService.toWXLogin(openId)
                .compose(RxUtils.<CheckWXLoginBean>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(data -> {
                    mView.getToWXLogin(data);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable t) {
                        mView.getToWXLoginError(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void dataError(Throwable t) {
                        mView.getToWXLoginError(t.getMessage());
                        mView.showContent();
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getToWXLoginError(e.getMessage());
                        mView.showContent();
                    }
                }));
    }
}
