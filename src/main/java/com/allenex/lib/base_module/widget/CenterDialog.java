package com.allenex.lib.base_module.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.allenex.lib.base_module.R;

/**
 * A dialog in the middle of the screen that hosts the fragment given to {@link #setFragment}
 * as its child; the child closes it with {@code ((DialogFragment) getParentFragment()).dismiss()}.
 */
public class CenterDialog extends DialogFragment {

    /** Share of the screen width the dialog takes. */
    private static final float WIDTH_RATIO = 0.85f;

    /**
     * Not kept over a recreation: the field is then null, and the child comes back from the child
     * fragment manager.
     */
    private Fragment fragment;

    /** The content; set it before show(). */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_dialog_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a recreation the child fragment manager restores the child by itself.
        if (savedInstanceState == null && fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.base_dialog_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity go on the dialog's window, which exists from onStart on.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // Transparent, so only the container layout's own background shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            place(window);
        }
    }

    /** Where the dialog stands: in the middle, most of the screen's width. */
    protected void place(Window window) {
        window.setGravity(Gravity.CENTER);
        // Example: a 1080 px wide screen gives a 918 px wide dialog.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
