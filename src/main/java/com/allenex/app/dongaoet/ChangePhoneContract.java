package com.allenex.app.dongaoet;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

/**
 * Contract pairing the change-phone view callbacks with the presenter requests that drive them.
 */
public interface ChangePhoneContract {
    interface ChangePhoneView extends BaseContract.BaseView {

        /**
         * 获取验证码
         * @param result
         */
        void getCode(String result);

        /**
         * 绑定新手机号
         * @param map
         */
        void getModify(Map<String,Object> map);

        /**
         * 处理异常
         */
        void getError(String msg);
    }

    /**
     * Implementations report success through the view's getCode and getModify, and every failure
     * through getError.
     */
    interface ChangePhonePresenter extends BaseContract.BasePresenter<ChangePhoneView> {

        /**
         * 发送获取验证码的请求
         * @param str   新手机号
         */
        void getCode(String str);


        /**
         * 发送绑定新手机号的请求
         * @param oldPhone  原手机号码
         * @param newPhone  新手机号码
         * @param code      验证码
         */
        void modify(String oldPhone, String newPhone, String code);
    }
}
