/*
 * Pairs the change-password screen with its presenter: password takes the old and new values, and
 * the view gets the reply as a map or an error message.
 */
package com.allenex.app.dongaoet;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

public interface ChangePasswordContract {
    interface ChangePasswordView extends BaseContract.BaseView {
        void getPassword(Map<String, Object> map);
        void getError(String error);
    }

    interface ChangePasswordPresenter extends BaseContract.BasePresenter<ChangePasswordView> {
        void password(String old_password, String new_password);
    }
}
