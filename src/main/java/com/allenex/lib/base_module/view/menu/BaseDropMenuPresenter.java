package com.allenex.lib.base_module.view.menu;

import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import java.util.List;

import io.reactivex.Observable;

/**
 * Loads the menu items of a drop-down menu screen and hands them to the view: the menu is built
 * ({@code setAdapter}) and the first item chosen ({@code setSelected(0, ...)}); no items show the
 * empty state, a failure the error states.
 */
public abstract class BaseDropMenuPresenter<V extends BaseDropMenuConstract.BaseDropMenuView, D> extends BaseRxPresenter<V> {

    /** The request of the menu items. */
    protected abstract Observable<List<D>> requestObservable();

    /**
     * Unchecked: V bounds a raw BaseDropMenuView, so the list goes through raw types.
     */
    @SuppressWarnings("unchecked")
    public void getData() {
        addSubscribe(requestObservable()
                .compose(RxUtils.supportSchedulers())
                .compose(RxUtils.showLoadingTransformer(mView))
                .subscribe(list -> {
                    // Null or empty gives the empty state, and no menu is built or chosen.
                    if (list == null || list.isEmpty()) {
                        mView.showEmpty();
                        return;
                    }
                    mView.showContent();
                    mView.setAdapter(list);
                    // The first item is chosen on every load; the check above makes index 0 exist.
                    mView.setSelected(0, list.get(0));
                }, new RxUtils.SimpleDealThrowable(mView)));
    }
}
