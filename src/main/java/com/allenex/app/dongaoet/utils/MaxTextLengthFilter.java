/*
 * Limits an edit field's length by trimming each insertion to the room left, showing a centered
 * toast when an insertion is cut, but only if the three-argument constructor built one.
 */
package com.allenex.app.dongaoet.utils;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

public class MaxTextLengthFilter implements InputFilter {
    private int mMaxLength;
    Toast toast;

    public MaxTextLengthFilter(Activity context, int max, String emptyTipe) {
        mMaxLength = max;
        toast = Toast.makeText(context, emptyTipe, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }
    public MaxTextLengthFilter(Activity context, int max) {
        mMaxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is removed. For example, with limit 5, dest 'abcd',
        // nothing replaced and 'xyz' typed, keep is 1, so the toast shows and only 'x' goes in.
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        int addCount = end - start;
        if(keep<addCount&&toast!=null){
            toast.show();
        }
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            // Null tells the framework to accept the insertion unchanged.
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }
}
