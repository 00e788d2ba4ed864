package com.allenex.lib.base_module.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.allenex.lib.base_module.R;

/**
 * The "other loading" of the base screens: a small waiting dialog, used where no empty-view
 * layout shows the loading state (or the content is already on screen). One per screen.
 */
class LoadingDialog {

    private Dialog dialog;

    void show(Context context) {
        // Built once with the first context; later calls reuse it, which is why each screen has
        // its own.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setContentView(new ProgressBar(context));
            // A touch outside does not close it; the back key still cancels it, as a Dialog is
            // cancelable by default.
            dialog.setCanceledOnTouchOutside(false);
        }
        // Repeated show() calls leave one dialog on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
