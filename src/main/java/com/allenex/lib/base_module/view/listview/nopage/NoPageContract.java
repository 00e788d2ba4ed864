package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of a list loaded in one go ({@link NoPageListPresenter}).
 */
public interface NoPageContract {

    /**
     * The answer: its items.
     */
    interface NoPageInfo<D> {
        List<D> getList();
    }

    interface NoPageListView<D> extends BaseContract.BaseView {
        /**
         * Gets the whole list in one go; there is no total and no further page.
         */
        void initAdapter(List<D> list);
    }

    interface NoPageListPresenter<D> {
        void getData();

        /** The request of the list. */
        Observable<NoPageInfo<D>> requestObservable();
    }
}
