package com.allenex.lib.base_module.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.DialogUtils;

/**
 * MVP fragment: the presenter of {@link #initPresenter()} is attached to this fragment before
 * initView/initData run (each time the view is created), and detached when the view is
 * destroyed.
 */
public abstract class BaseMvpFragment<P extends BaseContract.BasePresenter<V>, V extends BaseContract.BaseView>
        extends BaseEmptyViewFragment implements BaseContract.BaseView {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new presenter each time the view is created; the old one was detached in
        // onDestroyView.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Tied to the view, not the fragment, which can outlive its view on the back stack.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Nullable
    protected abstract P initPresenter();

    /**
     * 账号在别处登录：提示并回到登录页
     */
    @Override
    public void userLoginOtherPlace() {
        // Null once the fragment is detached; then no dialog is shown.
        if (getActivity() != null) {
            DialogUtils.showUserLoginOtherPlaceDialog(getActivity());
        }
    }
}
