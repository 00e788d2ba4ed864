/*
 * Holds the attached view and tracks RxJava subscriptions so they can all be cleared at once.
 * attachView must run before anything reads mView, and detachView clears the tracked work before
 * dropping the view.
 */
package com.allenex.lib.base_module.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseRxPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {
    /**
     * Created lazily on the first addSubscribe, so it stays null for a presenter that never
     * subscribes.
     */
    private CompositeDisposable subscription;

    protected V mView;

    /**
     * @param disposable
     */
    protected void addSubscribe(Disposable disposable) {
        if (subscription == null) {
            subscription = new CompositeDisposable();
        }
        subscription.add(disposable);
    }

    /**
     * @param disposable
     */
    protected void removeSubscribe(Disposable disposable) {
        subscription.remove(disposable);
    }

    // RxJava取消订阅
    protected void unSubscribe() {
        // clear disposes every tracked subscription but keeps the container usable, so a later
        // addSubscribe still works.
        if (subscription != null) {
            subscription.clear();
        }
    }

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        unSubscribe();
        mView = null;
    }
}
