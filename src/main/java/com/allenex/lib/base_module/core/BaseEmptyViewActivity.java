package com.allenex.lib.base_module.core;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.lib.base_module.R;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base activity.
 * <p>
 * onCreate sets the content and runs {@link #initView()} then {@link #initData()}. With
 * {@link #isShowToolBar()} (default true) the content is {@code base_empty_view_activity}: a
 * Toolbar, made the support action bar with the up arrow, holding the centred title
 * ({@code R.id.tv_title}, {@link #setToolBarTitle}) and a right text ({@code R.id.tv_right_two},
 * {@link #setRightTitle}), and below it the frame into which {@link #getLayoutId()} is inflated.
 * Without it the layout is the whole content (the theme has no action bar of its own).
 * The up arrow acts as the back key.
 * <p>
 * The loading / empty / data-error / net-error states work as in {@link BaseEmptyViewFragment}.
 */
public abstract class BaseEmptyViewActivity extends AppCompatActivity {

    protected EmptyViewLayout mEmptyViewLayout;

    private Toolbar mToolbar;

    /**
     * One dialog per activity, built on first use and dismissed in onDestroy.
     */
    private final LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShowToolBar()) {
            setContentView(R.layout.base_empty_view_activity);
            ViewGroup content = findViewById(R.id.base_content);
            // Attached to base_content, so the layout's root params are taken from that frame and
            // the toolbar stays above it.
            LayoutInflater.from(this).inflate(getLayoutId(), content, true);
            mToolbar = findViewById(R.id.base_toolbar);
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The built-in title is hidden so that only tv_title shows a title.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        } else {
            setContentView(getLayoutId());
        }
        // Both run after the content is set, so findViewById works in them; initView always comes
        // first.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, so a dialog still showing does not outlive its
        // window.
        loadingDialog.hide();
        super.onDestroy();
    }

    /** 是否显示标题栏，默认显示 */
    protected boolean isShowToolBar() {
        return true;
    }

    /** The base Toolbar; null without {@link #isShowToolBar()}. */
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /** The title in the middle of the toolbar ({@code R.id.tv_title}). */
    public void setToolBarTitle(String title) {
        // Also works without the base toolbar if the screen's own layout has tv_title; otherwise
        // nothing happens.
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /** The text at the right of the toolbar ({@code R.id.tv_right_two}), shown by this call. */
    public void setRightTitle(String title) {
        TextView tvRight = findViewById(R.id.tv_right_two);
        if (tvRight != null) {
            tvRight.setText(title);
            // Made visible here and never hidden again by this class.
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /** The status bar settings of this activity; chain them and call init(). */
    public ImmersionBar getImmersionBar() {
        return ImmersionBar.with(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so a screen that overrides back handling
            // covers the arrow too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The states cover the view with this id.
     */
    protected void initEmptyViewLayout(@IdRes int id) {
        View view = findViewById(id);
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
        // A view already wrapped is not wrapped again; calling this twice reuses the layout and
        // only replaces the retry listener.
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
        // E.g. flag false: the layout's loading state even over shown content; flag true with
        // content on screen: the dialog instead, so the data stays visible.
        if (mEmptyViewLayout != null && !(mEmptyViewLayout.flag && mEmptyViewLayout.isShowingContent())) {
            mEmptyViewLayout.showLoading();
        } else if (!isFinishing()) {
            loadingDialog.show(this);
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
        // Always called, since showWaiting may have used the dialog even when a layout exists.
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
            // The state is switched first, then its message set; a null or empty message is passed
            // on as it is.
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

    /** 布局 */
    public abstract int getLayoutId();

    /** 找控件 */
    public abstract void initView();

    /** 数据、监听（在 initView 之后） */
    public abstract void initData();
}
