package com.allenex.app.dongaoet;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

/**
 * MVP contract of the security screen: bind the WeChat account to the user, or unbind it.
 */
public interface SecurityContract {
    interface SecurityView extends BaseContract.BaseView {
        /**
         * Receives the raw response map, read for its "code" ("1" = done) and "msg" keys.
         */
        void getBinding(Map<String, Object> map);

        /**
         * Same map shape as getBinding.
         */
        void getRelieve(Map<String, Object> map);

        /**
         * Request and transport failures, passed as a message.
         */
        void getError(String msg);
    }

    interface SecurityPresenter extends BaseContract.BasePresenter<SecurityView> {
        /**
         * 绑定微信: openid is the authorization code kept after WeChat answered.
         */
        void binding(String openid, String nickname, String headImg);

        /**
         * 解除微信绑定
         */
        void relieve();
    }
}
