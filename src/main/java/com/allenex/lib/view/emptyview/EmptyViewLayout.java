package com.allenex.lib.view.emptyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

/**
 * The loading / empty / data-error / net-error states of a part of a screen.
 * <p>
 * {@link #bindView(View)} puts this layout in the place of the content view (same parent, same
 * position, same layout params) and the content inside it; the four state views lie over the
 * content, at most one of them shown ({@link #showLoading()}, {@link #showEmpty()},
 * {@link #showDataError()}, {@link #showNetError()}), none with {@link #showContent()}. The
 * content's own visibility is never touched. The state views are opaque and take the touches,
 * so the content under them cannot be used.
 * <p>
 * The retry buttons of the error views, and the button of the empty view, call the listener of
 * {@link #setOnErrorButtonClickListener} (the base screens' {@code errorButtonListener()}).
 */
public class EmptyViewLayout extends FrameLayout {

    /**
     * Set by a screen once its data has been shown. The base screens read it: while it is set
     * and the content is on screen, a new request keeps the content visible and shows the other
     * loading (a dialog) instead of this layout's loading view.
     */
    public boolean flag;

    private final View loadingView;
    private final View emptyView;
    private final View dataErrorView;
    private final View netErrorView;
    private final TextView emptyMessage;
    private final TextView dataErrorMessage;
    private final TextView netErrorMessage;
    private final View emptyButton;
    private final View dataErrorButton;
    private final View netErrorButton;

    /**
     * May stay null; the buttons then do nothing.
     */
    private OnClickListener errorButtonListener;

    public EmptyViewLayout(Context context) {
        this(context, null);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingView = inflater.inflate(R.layout.empty_view_loading, this, false);
        emptyView = inflater.inflate(R.layout.empty_view_empty, this, false);
        dataErrorView = inflater.inflate(R.layout.empty_view_error, this, false);
        // Both error views come from one layout; the net one then gets its own icon and text.
        netErrorView = inflater.inflate(R.layout.empty_view_error, this, false);

        emptyMessage = emptyView.findViewById(R.id.empty_view_empty_message);
        // Looked up in each inflated view, not in this layout: the two error views share ids, and
        // a search of this layout would find only one.
        dataErrorMessage = dataErrorView.findViewById(R.id.empty_view_error_message);
        netErrorMessage = netErrorView.findViewById(R.id.empty_view_error_message);
        ((ImageView) netErrorView.findViewById(R.id.empty_view_error_image)).setImageResource(R.drawable.empty_view_icon_net);
        // setNetErrorMessage restores this same default string for empty text.
        netErrorMessage.setText(R.string.empty_view_net_error);

        emptyButton = emptyView.findViewById(R.id.empty_view_empty_button);
        dataErrorButton = dataErrorView.findViewById(R.id.empty_view_error_button);
        netErrorButton = netErrorView.findViewById(R.id.empty_view_error_button);
        // The layouts hide their buttons (they also serve as list empty views, where nothing
        // would answer a click); here the buttons are shown and reach the retry listener.
        OnClickListener retry = v -> {
            if (errorButtonListener != null) {
                errorButtonListener.onClick(v);
            }
        };
        // The setters of the empty and data-error views can hide their buttons again; the
        // net-error button stays shown.
        for (View button : new View[]{emptyButton, dataErrorButton, netErrorButton}) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(retry);
        }

        // All start hidden. Added in this order, they lie over the content, which goes in later at
        // index 0.
        for (View state : new View[]{loadingView, emptyView, dataErrorView, netErrorView}) {
            state.setVisibility(GONE);
            addView(state);
        }
    }

    /**
     * Puts this layout in the place of {@code content} and {@code content} inside it, under the
     * state views. The content must have a parent.
     */
    public void bindView(View content) {
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent == null) {
            throw new IllegalArgumentException("EmptyViewLayout: the content view has no parent");
        }
        // Index and params are taken before removal, so this layout takes the content's exact
        // slot.
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Removed first: a view has one parent, and addView below would throw while the old parent
        // still holds it.
        parent.removeView(content);
        // The params were made for this parent, so they fit this layout in the same place; without
        // any, the parent's defaults apply.
        if (params != null) {
            parent.addView(this, index, params);
        } else {
            parent.addView(this, index);
        }
        // Index 0 is drawn first, under every state view; in here the content fills the whole
        // layout.
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnErrorButtonClickListener(OnClickListener listener) {
        this.errorButtonListener = listener;
    }

    private void show(View state) {
        for (View v : new View[]{loadingView, emptyView, dataErrorView, netErrorView}) {
            // show(null) hides all four, which is what showContent does.
            v.setVisibility(v == state ? VISIBLE : GONE);
        }
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showDataError() {
        show(dataErrorView);
    }

    public void showNetError() {
        show(netErrorView);
    }

    /**
     * true when no state view covers the content.
     */
    public boolean isShowingContent() {
        // Reads visibility, so a state view made visible through a setter below also counts.
        return loadingView.getVisibility() != VISIBLE && emptyView.getVisibility() != VISIBLE
                && dataErrorView.getVisibility() != VISIBLE && netErrorView.getVisibility() != VISIBLE;
    }

    /** The empty view's text; empty text restores the default. */
    public void setEmptyMessage(String message) {
        emptyMessage.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.empty_view_empty) : message);
    }

    /** The data-error view's text; empty text restores the default. */
    public void setDataErrorMessage(String message) {
        dataErrorMessage.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.empty_view_data_error) : message);
    }

    /** The net-error view's text; empty text restores the default. */
    public void setNetErrorMessage(String message) {
        netErrorMessage.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.empty_view_net_error) : message);
    }

    /**
     * Visibility of the empty view and of its button (View.VISIBLE / GONE / INVISIBLE).
     */
    public void setEmptyGoneOrDisplay(int viewVisibility, int buttonVisibility) {
        // Sets visibility directly, not through show(): the other state views are left as they
        // are.
        emptyView.setVisibility(viewVisibility);
        emptyButton.setVisibility(buttonVisibility);
    }

    /**
     * Visibility of the data-error view and of its retry button (View.VISIBLE / GONE / INVISIBLE).
     */
    public void setDataErrorGoneOrDisplay(int viewVisibility, int buttonVisibility) {
        dataErrorView.setVisibility(viewVisibility);
        dataErrorButton.setVisibility(buttonVisibility);
    }
}
