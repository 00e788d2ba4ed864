/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), written from this app's callers.
 */
package com.bigkoo.pickerview.listener;

/**
 * Called when a picker closes (confirm, cancel or a tap outside); o is the picker.
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
