/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the positions confirmed in an OptionsPickerView (first level, second level, and a
 * third level that is always 0 here); v is the confirm button.
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
