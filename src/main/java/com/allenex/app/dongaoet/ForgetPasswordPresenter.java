/*
 * Turns the view's four requests into LoginApiService calls and sends them through two shared
 * pipelines: verifyCode for the SMS-code endpoints and password for the set-password endpoints.
 * Each pipeline shows loading when subscribed, clears it when a result arrives, and reports either
 * success or a message to the view. Errors go to the inner Errors class, which treats every error
 * kind the same way. Each subscription is registered through addSubscribe of BaseRxPresenter.
 */
package com.allenex.app.dongaoet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.Observable;

/**
 * Serves ForgetPasswordActivity (forgetverifyCode, forget) and ResetPasswordActivity
 * (resetverifyCode, reset). Every failure reaches the view as a message through getError.
 */
public class ForgetPasswordPresenter extends BaseRxPresenter<ForgetPasswordContract.ForgetPasswordView>
        implements ForgetPasswordContract.ForgetPasswordPresenter {

    private LoginApiService apiService;

    public ForgetPasswordPresenter(LoginApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void forgetVerifyCode(String telephone) {
        // The forget and reset paths differ only in the endpoint; both feed the same result
        // handling.
        verifyCode(apiService.forgetverifyCode(telephone));
    }

    @Override
    public void forget(String telephone, String sms, String password) {
        password(apiService.forget(telephone, sms, password));
    }

    @Override
    public void resetVerifyCode(String userCode, String telephone) {
        verifyCode(apiService.resetverifyCode(userCode, telephone));
    }

    @Override
    public void reset(String userCode, String telephone, String sms, String password) {
        password(apiService.reset(userCode, telephone, sms, password));
    }

    /**
     * The code calls answer the raw body as a String: it is the usual {code, msg, data} object, so
     * its code is checked here.
     */
    private void verifyCode(Observable<String> observable) {
        addSubscribe(observable
                .compose(RxUtils.<String>supportSchedulers())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> {
                    // showContent runs before the code check, so loading ends whether the outcome
                    // is success or failure.
                    mView.showContent();
                    JSONObject object = JSON.parseObject(result);
                    // Failure is either a null parse result or a code other than BaseBean.SUCCESS.
                    // The error text is then the msg field, or the raw body itself when nothing
                    // was parsed.
                    if (object != null && object.getIntValue("code") == BaseBean.SUCCESS) {
                        mView.getCodeSuccess();
                    } else {
                        mView.getError(object == null ? result : object.getString("msg"));
                    }
                }, new Errors()));
    }

    private void password(Observable<BaseBean<LoginBean>> observable) {
        // simpleTransformer turns the BaseBean stream into one of its LoginBean data, so only that
        // data reaches getPasswordSuccess.
        addSubscribe(observable
                .compose(RxUtils.<LoginBean>simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(data -> {
                    mView.showContent();
                    mView.getPasswordSuccess(data);
                }, new Errors()));
    }

    /**
     * All three error kinds clear the loading state and show the message.
     */
    private class Errors extends RxUtils.DealThrowable {
        /**
         * mView is handed to DealThrowable; the three overrides below decide what each error kind
         * shows.
         */
        Errors() {
            super(mView);
        }

        @Override
        protected void netError(Throwable t) {
            // getMessage can be null, and it is passed on to getError unchanged.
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
