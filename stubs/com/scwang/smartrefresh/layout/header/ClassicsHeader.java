/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), written from this app's callers.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The header above the content: one line of text that follows the pull.
 */
public class ClassicsHeader extends TextView {

    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setState(STATE_PULL);
    }

    /**
     * @param state STATE_PULL, STATE_RELEASE or STATE_REFRESHING
     */
    public void setState(int state) {
        // Text only here; the library's header also shows arrow and progress icons.
        if (state == STATE_REFRESHING) {
            setText("正在刷新...");
        } else if (state == STATE_RELEASE) {
            setText("释放立即刷新");
        } else {
            setText("下拉可以刷新");
        }
    }
}
