/*
 * Pairs the bind screen with its presenter: the view gets toWXBind's result as a LoginBean on
 * success or a message string on failure.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface BindingContract {
    interface BindingView extends BaseContract.BaseView {
        void getBindSuccess(LoginBean loginBean);
        void getBindError(String error);
    }
    interface BindingPresenter extends BaseContract.BasePresenter<BindingView> {
        void toWXBind(String openid,String nickname,String headImg,String mobile,String password);
    }
}
