/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), written from this app's callers.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

/**
 * Banner: a ViewPager with one page per model, each page inflated from the layout given to
 * setBannerData and bound by the adapter given to loadImage. Taps on a page go to the item click
 * listener; page changes go to the page change listener.
 */
public class XBanner extends FrameLayout {

    /** Binds one page's view to its model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * A plain pager: no auto-play, looping or indicator dots, which the library's banner shows by
     * default.
     */
    private final ViewPager mPager;
    private Pages mPages;
    private XBannerAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Replaces the pages: one per model, each inflated from layoutResId. */
    public void setBannerData(@LayoutRes int layoutResId, List<?> models) {
        mPages = new Pages(layoutResId, models == null ? Collections.emptyList() : models);
        mPager.setAdapter(mPages);
    }

    /** Sets the binder and binds the pages that already exist with it. */
    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        if (mPages != null) {
            for (int i = 0; i < mPages.views.size(); i++) {
                mPages.bind(mPages.views.valueAt(i), mPages.views.keyAt(i));
            }
        }
    }

    /** Replaces the previous page change listener. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mOnPageChangeListener != null) {
            mPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = listener;
        if (listener != null) {
            mPager.addOnPageChangeListener(listener);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class Pages extends PagerAdapter {
        final int layoutResId;
        final List<?> models;
        /** The page views that exist now, by position. */
        final SparseArray<View> views = new SparseArray<>();

        Pages(int layoutResId, List<?> models) {
            this.layoutResId = layoutResId;
            this.models = models;
        }

        void bind(View view, int position) {
            if (mAdapter != null) {
                mAdapter.loadBanner(XBanner.this, models.get(position), view, position);
            }
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(layoutResId, container, false);
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(XBanner.this, models.get(position), v, position);
                }
            });
            container.addView(view);
            views.put(position, view);
            bind(view, position);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            views.remove(position);
        }
    }
}
