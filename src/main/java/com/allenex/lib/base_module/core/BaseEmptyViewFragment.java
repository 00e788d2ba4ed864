package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.allenex.lib.view.emptyview.EmptyViewLayout;

/**
 * A fragment with the loading / empty / data-error / net-error states over a part of its view:
 * {@link #initEmptyViewLayout(int)} (usually in initView) names that part. Without it the states
 * fall back to the waiting dialog and Toasts.
 * <ul>
 * <li>{@link #showLoading()} / {@link #showWaiting()}: the loading state; once the data has been
 * shown ({@link EmptyViewLayout#flag}) and the content is on screen, the content stays and a
 * waiting dialog (the "other loading") shows instead;</li>
 * <li>{@link #showContent()}, {@link #showEmpty()}, {@link #showDataError(String)},
 * {@link #showNetError(String)}: the state, and {@link #hideOtherLoading()};</li>
 * <li>the retry buttons call {@link #errorButtonListener()}.</li>
 * </ul>
 */
public abstract class BaseEmptyViewFragment extends BaseFragment {

    protected EmptyViewLayout mEmptyViewLayout;

    /**
     * One dialog per fragment, dismissed when its view is destroyed.
     */
    private final LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * The inflated layout ({@link #mView}) is handed out inside a frame, so that even the root of
     * the layout can be named to {@link #initEmptyViewLayout}.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is set by the base class; the returned frame, not mView, becomes getView() and
        // reaches onViewCreated.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The frame takes the params the layout root got from the container, so it sizes in the
        // container as the layout asked.
        if (root.getLayoutParams() != null) {
            frame.setLayoutParams(root.getLayoutParams());
        }
        // The layout then fills the frame, leaving room for an EmptyViewLayout to wrap it.
        frame.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so no dialog stays up after the view is gone.
        loadingDialog.hide();
        super.onDestroyView();
    }

    /**
     * The states cover the view with this id (found in {@link #mView}).
     */
    protected void initEmptyViewLayout(@IdRes int id) {
        // Looked up in mView, so this works only once onCreateView has run, as in initView.
        View view = mView.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("initEmptyViewLayout: no view with this id in the layout");
        }
        initEmptyViewLayout(view);
    }

    /**
     * The states cover this view.
     */
    protected void initEmptyViewLayout(View view) {
        EmptyViewLayout layout;
        // A view already wrapped is reused, so a second call only replaces the retry listener.
        if (view.getParent() instanceof EmptyViewLayout) {
            layout = (EmptyViewLayout) view.getParent();
        } else {
            layout = new EmptyViewLayout(view.getContext());
            layout.bindView(view);
        }
        layout.setOnErrorButtonClickListener(v -> errorButtonListener());
        setEmptyView(layout);
    }

    /**
     * Keeps the layout; screens override it to set their texts.
     */
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        this.mEmptyViewLayout = emptyViewLayout;
    }

    public void showLoading() {
        showWaiting();
    }

    /**
     * The loading state, or the waiting dialog when there is no layout or when its data is
     * already on screen.
     */
    public void showWaiting() {
        // Same rule as in the activity: the layout's loading state unless data was shown and the
        // content is on screen.
        if (mEmptyViewLayout != null && !(mEmptyViewLayout.flag && mEmptyViewLayout.isShowingContent())) {
            mEmptyViewLayout.showLoading();
        } else if (getActivity() != null) {
            loadingDialog.show(getActivity());
        }
    }

    /**
     * Hides the loading that is not the layout's own (the waiting dialog).
     */
    public void hideOtherLoading() {
        loadingDialog.hide();
    }

    public void showContent() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showContent();
        }
        hideOtherLoading();
    }

    public void showEmpty() {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showEmpty();
        }
        hideOtherLoading();
    }

    public void showDataError(String msg) {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorMessage(msg);
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        hideOtherLoading();
    }

    public void showNetError(String msg) {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showNetError();
            mEmptyViewLayout.setNetErrorMessage(msg);
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        hideOtherLoading();
    }

    /**
     * A retry button was pressed; screens override it to load again.
     */
    public void errorButtonListener() {
    }
}
