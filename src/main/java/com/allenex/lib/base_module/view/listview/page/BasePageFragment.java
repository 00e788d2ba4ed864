/*
 * Shows a paged, pull-to-refresh list. The fragment's layout supplies a RecyclerView and a
 * SmartRefreshLayout. A pull on the refresh header calls the presenter's getData, and the
 * adapter's load-more callback calls loadMoreData. The presenter then reports back through the
 * PageListView methods (initAdapter, showEmpty, the error methods and the load-more state
 * methods). Subclasses give the item layout and bind each item in convertItem. initView must run
 * before any of the other methods, because they use mAdapter, swipeRefresh and recycler without
 * checking for null.
 */
package com.allenex.lib.base_module.view.listview.page;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageFragment< D, V extends PageContract.PageListView<D> > extends BaseMvpFragment<PageListPresenter<D,V>,V> implements PageContract.PageListView<D>,OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

     /**
      * The list that PageAdapter is built over. initAdapter clears it and refills it with each
      * result.
      */
     protected     List<D> data = new ArrayList<>();
     protected PageAdapter mAdapter;

     private RecyclerView recycler;
    SmartRefreshLayout   swipeRefresh;



    @Override
    public int getLayoutId() {
        return R.layout.base_page_fragment;
    }

    @Override
    public void initView() {

        // getView() must already exist, so this runs only after the fragment's view is created.
        recycler = getView().findViewById(R.id.recycler);
        recycler.addItemDecoration(new SpacesItemDecoration(getSpaces()));

        swipeRefresh = getView().findViewById(R.id.swipe_refresh);
        // Fails fast if an overriding getLayoutId supplies a layout without views whose ids are
        // recycler and swipe_refresh.
        if (recycler == null) {
            throw new IllegalArgumentException("RecyclerView id must recycler");
        }
        if (swipeRefresh == null) {
            throw new IllegalArgumentException("SwipeRefreshLayout id must swipe_refresh");
        }

        swipeRefresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Load-more on the refresh layout is turned off, so paging comes only from the adapter's
        // own load-more (below) and cannot be triggered twice.
        swipeRefresh.setEnableLoadMore(false);
        swipeRefresh.setOnRefreshListener(this);

        mAdapter = new PageAdapter(getItemLayout());

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recycler);

        recycler.setAdapter(mAdapter);
    }



    protected abstract int getItemLayout();

    protected abstract void convertItem(BaseViewHolder holder,D item);


    /**
     * Gap passed to SpacesItemDecoration. It is 0 by default, and subclasses override it to space
     * the items.
     */
    protected int getSpaces(){
        return 0;
    }



    /**
     * 自动刷新并滚动到顶部
     */
    public void autoRefresh() {
        // Showing the refresh header leads to onRefresh, which reloads page one. Scrolling to
        // position 0 keeps the reloaded top of the list in view.
        swipeRefresh.autoRefresh();
        recycler.scrollToPosition(0);
    }

    @Override
    public void showEmpty() {
        // The data is set to null so the adapter has no rows and shows the empty layout.
        // finishRefresh then closes the header.
        mAdapter.setEmptyView(R.layout.empty_view_empty, recycler);
        mAdapter.setNewData(null);
        swipeRefresh.finishRefresh();
    }

    @Override
    public void showDataError(String message) {
        // The data and network errors both use the error layout, and the message argument is not
        // displayed.
        mAdapter.setEmptyView(R.layout.empty_view_error, recycler);
        mAdapter.setNewData(null);
        swipeRefresh.finishRefresh();
    }

    @Override
    public void showNetError(String message) {
        mAdapter.setEmptyView(R.layout.empty_view_error, recycler);
        mAdapter.setNewData(null);
        swipeRefresh.finishRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData();
    }


    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMoreData();
    }

    @Override
    public void showLoading() {
        if (data != null && data.size() != 0) {
            //加载更多
        } else {
        }
    }

    @Override
    public void hideOtherLoading() {
        super.hideOtherLoading();
        // swipeRefresh is assigned only in initView, so this callback checks it in case it runs
        // earlier.
        if (swipeRefresh != null) {
            swipeRefresh.finishRefresh();
        }
    }

    @Override
    public void initAdapter( List<D> list) {
        // The items are copied into data. The adapter is then handed the caller's list itself
        // through setNewData.
        data.clear();
        data.addAll(list);
        mAdapter.setNewData(list);
    }


    @Override
    public void loadMoreOver() {
        swipeRefresh.finishRefresh();
        // loadMoreEnd tells the adapter that no more pages exist, so it stops asking.
        // loadMoreComplete below lets it ask again, and loadMoreFail shows its retry state.
        mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreComplete() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreError() {
        swipeRefresh.finishRefresh();
        mAdapter.loadMoreFail();
    }

    @IdRes
    protected @NonNull
    int getEmptyViewLayout() {
        return R.id.swipe_refresh;
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The error button restarts loading from page one.
        mPresenter.getData();
    }


    /**
     * Built over the fragment's data list, and each row is bound by delegating to the subclass's
     * convertItem.
     */
    protected class PageAdapter extends BaseQuickAdapter<D,BaseViewHolder> {

         public PageAdapter(@LayoutRes int layoutResId){
            super(layoutResId,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, D item) {
            convertItem(helper,item);
        }
    }


}
