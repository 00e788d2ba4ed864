package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.lib.base_module.mvp.BaseContract;

/**
 * Contract shared by the forgot-password and the reset-initial-password screens: an SMS code to a
 * phone, then the new password.
 */
public interface ForgetPasswordContract {
    /**
     * Both activities implement this one view. Only getPasswordSuccess is overridden by the reset
     * screen.
     */
    interface ForgetPasswordView extends BaseContract.BaseView {
        /**
         * The server has sent the SMS code.
         */
        void getCodeSuccess();

        /**
         * The server has taken the new password.
         */
        void getPasswordSuccess(LoginBean loginBean);

        /**
         * Shows the message from a failed field check, a non-success code or a request failure.
         */
        void getError(String msg);
    }

    interface ForgetPasswordPresenter extends BaseContract.BasePresenter<ForgetPasswordView> {
        /**
         * 忘记密码：发送验证码
         */
        void forgetVerifyCode(String telephone);

        /**
         * 忘记密码：设置新密码
         */
        void forget(String telephone, String sms, String password);

        /**
         * 重置初始密码：发送验证码，userCode 为登录时保存的账号
         */
        void resetVerifyCode(String userCode, String telephone);

        /**
         * 重置初始密码：设置新密码
         */
        void reset(String userCode, String telephone, String sms, String password);
    }
}
