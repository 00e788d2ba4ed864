/*
 * Wraps a click listener in an RxBinding click stream throttled with throttleFirst, so only the
 * first click in each time window reaches the listener.
 */
package com.allenex.lib.base_module.utils;

import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ButtonUtils {

    public static void setClickListener(final View view, final View.OnClickListener clickListener){
        // With the 1000 ms window, clicks at 0, 400 and 1200 ms fire the listener at 0 and 1200;
        // the click at 400 ms is dropped.
        RxView.clicks(view).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                clickListener.onClick(view);
            }
        });
    }
    public static void setClickListener(final View view, final View.OnClickListener clickListener, long millis){
        RxView.clicks(view).throttleFirst(millis, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                clickListener.onClick(view);
            }
        });
    }
}
