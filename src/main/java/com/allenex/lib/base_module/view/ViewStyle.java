package com.allenex.lib.base_module.view;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The fonts of the base views ({@code baseEditText_font}): 1 bold, 2 italic, 3 bold italic;
 * any other value leaves the typeface as it is.
 */
public class ViewStyle {

    public static void setTypeface(TextView textView, int font) {
        switch (font) {
            case 1:
                // defaultFromStyle takes the default family in that style, so a font the view had
                // before is replaced, not made bold.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case 2:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                break;
            case 3:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                break;
            default:
                break;
        }
    }
}
