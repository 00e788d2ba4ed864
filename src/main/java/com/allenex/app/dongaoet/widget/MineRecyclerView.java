package com.allenex.app.dongaoet.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that is as tall as all its rows, for a list inside a scrolling page (the tool
 * grid of the Mine tab).
 */
public class MineRecyclerView extends RecyclerView {

    public MineRecyclerView(Context context) {
        super(context);
    }

    public MineRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size a measure spec can carry, so every row is measured and shown.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
