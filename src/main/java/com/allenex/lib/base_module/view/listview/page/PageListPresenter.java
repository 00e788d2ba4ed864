/*
 * Handles the page logic for a paged list view. getData resets to page one, replaces the stored
 * list and cancels any load-more that is still running. loadMoreData appends the next page to that
 * list. currentPage moves forward only after a page succeeds and more items remain, so the request
 * observables can read getCurrentPage to choose the page. The server's total (totalNum) is
 * compared with the number of items held to decide whether more pages exist, and every result is
 * pushed to the view as the full accumulated list.
 */
package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 *      page list ,pagecontact page
 */

public abstract class PageListPresenter<D, V extends PageContract.PageListView<D>> extends BaseRxPresenter<V> implements PageContract.PageListPresenter<D> {

    /**
     * Page size. In loadMoreData, a page shorter than this is treated as the last one.
     */
    public static final int PAGE_NUMBER = 10;
    private int currentPage = 1;
    /**
     * Total count from the latest response. It stays 0 until something loads, so loadMoreData
     * stops at once before the first load.
     */
    private int totalNum = 0;
    /**
     * Held so that a refresh can dispose a load-more still in progress, which would otherwise
     * append its page to the freshly reloaded list.
     */
    private Disposable loadSubscribe;

    private List<D> data = new ArrayList<>();

    public PageListPresenter() {

    }

    public int getCurrentPage() {
        return currentPage;
    }



    public void getData() {
        currentPage = 1;
        if (loadSubscribe != null && !loadSubscribe.isDisposed()) {
            loadSubscribe.dispose();
        }

        // A null observable leaves nothing to load, so currentPage stays reset to 1 and nothing
        // else changes.
        if (requestObservable() == null) {
            return;
        }

        Disposable subscribe = requestObservable().compose(RxUtils.supportSchedulers()).compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(pageInfo -> {
                    List<D> dList = pageInfo.getList();
                    totalNum = pageInfo.getTotal();
                    // A total of 0 or an empty page counts as empty, and the view shows its empty
                    // state. data is still replaced with whatever the list held.
                    if (totalNum == 0 || null == dList || dList.isEmpty()) {
                        mView.showEmpty();
                        //如果数据为null，那么根据业务需求，清空数据还是维持现有状态等待用户处理
                        data.clear();
                        if (dList != null) {
                            data.addAll(dList);
                        }
                        mView.initAdapter(data);
                        return;
                    }

                    data.clear();
                    data.addAll(dList);

                    mView.initAdapter(data);
                    mView.showContent();
                    //如果数量相等那么就不能显示加载更多并且不需要change
                    if (totalNum == dList.size()) {
                        mView.loadMoreOver();
                    } else {
                        currentPage++;
                    }
                }, new RxUtils.SimpleDealThrowable(mView ) );

        addSubscribe(subscribe);

    }


    public void loadMoreData() {
        // No request when everything is already held. For example, with a total of 20 and 20 items
        // held, loadMoreOver is called straight away.
        if (totalNum <= data.size()) {
            mView.loadMoreOver();
            return;
        }

        loadSubscribe = requestLoadMoreObservable()
                .compose(RxUtils.supportSchedulers())
                .subscribe(pageInfo -> {
                    List<D> list = pageInfo.getList();
                    totalNum = pageInfo.getTotal();

                    data.addAll(list);

                    // For example, with a total of 25 and 20 items held, a page of 5 brings data
                    // to 25 and is under 10, so loading ends.
                    if (list.size() < PAGE_NUMBER || data.size() >= totalNum) {
                        // 加载完成
                        mView.initAdapter(data);
                        mView.loadMoreOver();
                    } else {
                        // 没有加载全部
                        currentPage++;
                        mView.initAdapter(data);
                        mView.loadMoreComplete();
                    }
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.loadMoreError();
                    }
                    @Override
                    protected void dataError(Throwable throwable) {
                        mView.loadMoreError();
                    }
                    @Override
                    protected void otherError(Throwable throwable) {
                        mView.loadMoreError();
                    }
                });

        addSubscribe(loadSubscribe);
    }



}
