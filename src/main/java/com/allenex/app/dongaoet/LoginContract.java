/*
 * Declares the login screen's view callbacks and presenter calls. Each presenter call, login and
 * toWXLogin, reports either a result bean or an error message to its own pair of view methods.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.CheckWXLoginBean;
import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface LoginContract {
    interface LoginView extends BaseContract.BaseView {
        void getLogin(LoginBean result);

        void getLoginError(String message);

        void getToWXLogin(CheckWXLoginBean result);

        void getToWXLoginError(String message);
    }

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView> {
        /**
         * userCode carries the account text the user typed.
         */
        void login(String userCode, String password);

        void toWXLogin(String openId);
    }
}
