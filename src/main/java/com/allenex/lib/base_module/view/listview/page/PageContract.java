package com.allenex.lib.base_module.view.listview.page;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of a paged list ({@link BasePageFragment}, {@link PageListPresenter}).
 */
public interface PageContract {

    /**
     * One page of an answer: its items and the total number of items of the whole list.
     */
    interface PageInfo<D> {
        List<D> getList();

        /**
         * The total of the whole list, not of this page; set against the items held, it tells
         * whether more pages remain.
         */
        int getTotal();
    }

    interface PageListView<D> extends BaseContract.BaseView {
        /** The items held so far (page one, or all pages loaded). */
        void initAdapter(List<D> list);

        /** Everything is loaded: no more loading at the end of the list. */
        void loadMoreOver();

        /** A further page came in; more can be loaded. */
        void loadMoreComplete();

        /** Loading a further page failed. */
        void loadMoreError();
    }

    /**
     * getData starts over at page one; loadMoreData asks for the page after the last one loaded.
     */
    interface PageListPresenter<D> {
        /** Loads page one. */
        void getData();

        /** Loads the next page. */
        void loadMoreData();

        /** The request of page one. */
        Observable<PageInfo<D>> requestObservable();

        /** The request of the next page (the class PageListPresenter counts it: getCurrentPage()). */
        Observable<PageInfo<D>> requestLoadMoreObservable();
    }
}
