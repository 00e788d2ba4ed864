package com.allenex.lib.base_module.widget;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A {@link CenterDialog} at the bottom of the screen, as wide as the screen. The listener of
 * {@link #setOnCancelListener} hears every closing (a pick, back, a touch outside).
 */
public class BottomDialog extends CenterDialog {

    private OnCancelListener onCancelListener;

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected void place(Window window) {
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom, in place of CenterDialog's share of the width; called from its
        // onStart.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs however the dialog closes, so the listener hears every closing, not only
        // a cancel.
        super.onDismiss(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancelListener();
        }
    }

    public interface OnCancelListener {
        void onCancelListener();
    }
}
