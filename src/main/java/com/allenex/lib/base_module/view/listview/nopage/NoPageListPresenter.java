/*
 * Loads one unpaged list for the view. Subclasses supply requestObservable, and getData runs it
 * through the shared transformers and then reports content, empty or error to the view.
 */
package com.allenex.lib.base_module.view.listview.nopage;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.List;

public abstract class NoPageListPresenter<D, V extends NoPageContract.NoPageListView<D>>
        extends BaseRxPresenter<V>
        implements NoPageContract.NoPageListPresenter<D> {

    @Override
    public void getData() {
        // Registered through addSubscribe so that detachView clears the request. A null or empty
        // list shows the empty state instead of building an adapter.
        addSubscribe(requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(npi -> {
                    List<D> list = npi.getList();
                    if (list != null && !list.isEmpty()) {
                        mView.initAdapter(list);
                        mView.showContent();
                    } else {
                        mView.showEmpty();
                    }
                }, new RxUtils.SimpleDealThrowable(mView)));
    }

}
