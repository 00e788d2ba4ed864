/*
 * Ties a presenter to the activity's lifecycle and answers the other-place-login event with a
 * dialog; a subclass supplies the presenter and may return null to run without one.
 */
package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.utils.DialogUtils;

/**
 * MVP activity: the presenter of {@link #initPresenter()} is attached to this activity before
 * initView/initData run, and detached when the activity is destroyed.
 */
public abstract class BaseMvpActivity<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewActivity implements BaseContract.BaseView {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The unchecked cast holds only if the subclass itself implements V.
            mPresenter.attachView((V) this);
        }
        // Attaching before super.onCreate means presenter calls made during the superclass's
        // creation already find their view.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before super.onDestroy, so the presenter drops the view first.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Nullable
    protected abstract P initPresenter();

    /**
     * 账号在别处登录：提示并回到登录页
     */
    @Override
    public void userLoginOtherPlace() {
        DialogUtils.showUserLoginOtherPlaceDialog(this);
    }
}
