package com.allenex.app.dongaoet.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.allenex.lib.base_module.view.EditTextWithDel;

/**
 * An EditText with a clear icon at its end: the base library's {@link EditTextWithDel}.
 */
public class ClearableEditText extends EditTextWithDel {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
