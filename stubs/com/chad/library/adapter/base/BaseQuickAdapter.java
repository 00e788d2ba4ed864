/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base), written from this
 * app's callers.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: convert() binds each item to a row inflated from the item
 * layout. With no items it shows one row holding the empty view (when one is set). With
 * load-more enabled, a listener set and items present, a last row shows the load-more state;
 * when that row is bound while idle the adapter asks its listener for more (so it asks as the
 * list reaches its end), and loadMoreComplete / loadMoreEnd / loadMoreFail set the state.
 * A failed load is retried by tapping that row.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page when the list reaches its end. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int EMPTY_VIEW = 0x00100555;
    private static final int LOADING_VIEW = 0x00100222;

    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private int mEmptyLayoutResId;
    private boolean mLoadMoreEnable;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mLoadMoreState = LOAD_MORE_IDLE;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** For subclasses that build their rows in onCreateDefViewHolder. */
    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Binds one item to its row. */
    protected abstract void convert(K helper, T item);

    /** Replaces the items (null means none) and makes load-more idle again. */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreState = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    /** The layout shown while there are no items; viewGroup is the list it is shown in. */
    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        mEmptyLayoutResId = layoutResId;
        if (mContext == null) {
            mContext = viewGroup.getContext();
        }
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /** The page asked for arrived: more may follow. */
    public void loadMoreComplete() {
        mLoadMoreState = LOAD_MORE_IDLE;
        notifyDataSetChanged();
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        mLoadMoreState = LOAD_MORE_END;
        notifyDataSetChanged();
    }

    /** The page asked for could not be loaded: the last row offers a retry. */
    public void loadMoreFail() {
        mLoadMoreState = LOAD_MORE_FAIL;
        notifyDataSetChanged();
    }

    private boolean hasLoadMoreRow() {
        return mLoadMoreEnable && mLoadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty()) {
            return mEmptyLayoutResId != 0 ? 1 : 0;
        }
        return mData.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) {
            return EMPTY_VIEW;
        }
        if (position == mData.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** View type of the item row at position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return createBaseViewHolder(box);
        }
        if (viewType == LOADING_VIEW) {
            TextView row = new TextView(mContext);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            return createBaseViewHolder(row);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    /** Creates an item row; by default from the item layout given to the constructor. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) {
            bindEmptyView((FrameLayout) holder.itemView);
        } else if (type == LOADING_VIEW) {
            bindLoadMoreRow((TextView) holder.itemView);
        } else {
            convert(holder, mData.get(position));
        }
    }

    private void bindEmptyView(FrameLayout box) {
        Object shown = box.getTag();
        if (shown == null || (Integer) shown != mEmptyLayoutResId) {
            box.removeAllViews();
            LayoutInflater.from(box.getContext()).inflate(mEmptyLayoutResId, box, true);
            box.setTag(mEmptyLayoutResId);
        }
    }

    private void bindLoadMoreRow(TextView row) {
        row.setOnClickListener(null);
        row.setClickable(false);
        if (mLoadMoreState == LOAD_MORE_END) {
            row.setText("没有更多数据了");
        } else if (mLoadMoreState == LOAD_MORE_FAIL) {
            row.setText("加载失败，点击重试");
            row.setOnClickListener(v -> {
                requestLoadMore();
                notifyDataSetChanged();
            });
        } else {
            row.setText("正在加载...");
            if (mLoadMoreState == LOAD_MORE_IDLE) {
                requestLoadMore();
            }
        }
    }

    /** Marks load-more busy and asks the listener once the current layout pass is over. */
    private void requestLoadMore() {
        mLoadMoreState = LOAD_MORE_LOADING;
        Runnable ask = () -> {
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMoreRequested();
            }
        };
        if (mRecyclerView != null) {
            mRecyclerView.post(ask);
        } else {
            new Handler(Looper.getMainLooper()).post(ask);
        }
    }
}
