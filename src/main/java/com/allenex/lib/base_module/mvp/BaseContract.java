package com.allenex.lib.base_module.mvp;

/**
 * The base MVP contract every screen's contract builds on.
 */
public interface BaseContract {

    interface BaseView {
        /** 请求开始：显示加载中 */
        void showLoading();

        /** 请求成功：显示内容（同时收起加载） */
        void showContent();

        /** 请求成功但没有数据 */
        void showEmpty();

        /** 服务器返回非成功码，或数据解析不了 */
        void showDataError(String msg);

        /** 网络不通、超时 */
        void showNetError(String msg);

        /** 账号在别处登录（BaseBean.OTHER_PLACE_LOGIN） */
        void userLoginOtherPlace();

        /** 收起等待框（请求失败时也收起），不改变当前状态 */
        void hideOtherLoading();
    }

    /**
     * The base MVP screens attach before their own setup and detach on teardown; a fragment
     * attaches a new presenter each time its view is created.
     */
    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }
}
