package com.allenex.lib.base_module.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.allenex.lib.arouter_module.BaseApplication;

/**
 * Base fragment: inflates {@link #getLayoutId()} into {@link #mView}, then runs
 * {@link #initView()} and {@link #initData()} once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /** The inflated root of {@link #getLayoutId()}. */
    protected View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached: the fragment manager adds the view to the container itself; the container
        // only gives the layout params.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so after the view is rebuilt from the back stack initView
        // and initData run again.
        initView();
        initData();
    }

    public void showToast(String message) {
        // A detached fragment has no context; the application context lets a late Toast still
        // show.
        Context context = getContext() != null ? getContext() : BaseApplication.getContext();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** 布局 */
    public abstract int getLayoutId();

    /** 找控件（视图已建好） */
    public abstract void initView();

    /** 数据、监听（在 initView 之后） */
    public abstract void initData();
}
