package com.allenex.lib.view.menu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.allenex.lib.base_module.R;

/**
 * The panel of a drop-down menu, laid over the content below the menu title: a dimmed mask and,
 * at its top, the menu views added with {@link #addMenuView}. Closed, the whole layout is gone,
 * so the content takes the touches; {@link #switchMenu(int)} opens menu {@code index} (or closes
 * it when it is the open one), a touch on the mask or {@link #closeMenu()} closes it. The
 * listener hears each opening and closing.
 */
public class DropDownMenuLayout extends FrameLayout {

    private final LinearLayout menuContainer;
    /**
     * -1 means no menu is open. closeMenu returns early on it, so closing twice sends only one
     * callback.
     */
    private int openIndex = -1;
    private OnOpenCloseListener onOpenCloseListener;

    public DropDownMenuLayout(Context context) {
        this(context, null);
    }

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View mask = new View(context);
        mask.setBackgroundColor(ContextCompat.getColor(context, R.color.lib_drop_menu_mask));
        // The mask fills the whole layout, so any touch outside the open menu lands here and
        // closes it.
        mask.setOnClickListener(v -> closeMenu());
        addView(mask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        // Added after the mask, so it draws on top and takes touches on the menu before the mask
        // does.
        addView(menuContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Starts closed and gone, so the content below gets the touches.
        setVisibility(GONE);
    }

    /** Adds a menu (hidden until it is opened); the first one added is index 0. */
    public void addMenuView(View menuView) {
        // Each menu stays gone until switchMenu makes it the open one.
        menuView.setVisibility(GONE);
        menuContainer.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Opens menu {@code index}, or closes it when it is the open one. */
    public void switchMenu(int index) {
        // An index with no menu changes nothing and calls no listener.
        if (index < 0 || index >= menuContainer.getChildCount()) {
            return;
        }
        if (openIndex == index) {
            closeMenu();
            return;
        }
        // Closing the other menu first keeps one menu visible at a time. The listener hears that
        // close before this open.
        closeMenu();
        menuContainer.getChildAt(index).setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        openIndex = index;
        if (onOpenCloseListener != null) {
            onOpenCloseListener.onOpenMenu(index);
        }
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        if (openIndex < 0) {
            return;
        }
        int index = openIndex;
        menuContainer.getChildAt(index).setVisibility(GONE);
        setVisibility(GONE);
        // Cleared before the callback, so a listener that calls switchMenu already sees the menu
        // closed.
        openIndex = -1;
        if (onOpenCloseListener != null) {
            onOpenCloseListener.onCloseMenu(index);
        }
    }

    public void setOnOpenCloseListener(OnOpenCloseListener onOpenCloseListener) {
        this.onOpenCloseListener = onOpenCloseListener;
    }

    public interface OnOpenCloseListener {
        void onCloseMenu(int index);

        void onOpenMenu(int index);
    }
}
