package com.allenex.lib.base_module.http;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.utils.DialogUtils;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Rx helpers for the Retrofit calls: threads, unwrapping BaseBean, and routing errors to the view.
 */
public class RxUtils {

    /** 默认的网络错误提示 */
    private static final String NET_ERROR_MESSAGE = "网络异常";

    /**
     * Runs the call on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> supportSchedulers() {
        // subscribeOn sets where the request starts; observeOn moves everything after it, the
        // subscriber included, to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * {@link #supportSchedulers()}, then unwraps the envelope: {@link BaseBean#SUCCESS} hands on
     * {@code data}; any other code becomes an {@link ApiException} carrying the code and
     * {@code msg}, which {@link DealThrowable} routes (session codes to their dialogs, the rest
     * to dataError).
     */
    public static <T> ObservableTransformer<BaseBean<T>, T> simpleTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(bean -> {
                    if (bean.getCode() == BaseBean.SUCCESS) {
                        // RxJava 2 takes no nulls: a success with null data makes just() throw,
                        // and the NullPointerException reaches DealThrowable as otherError.
                        return Observable.just(bean.getData());
                    }
                    // The code travels in the exception so DealThrowable can tell session codes
                    // from other failures; msg becomes getMessage().
                    return Observable.<T>error(new ApiException(bean.getCode(), bean.getMsg()));
                });
    }

    /**
     * Shows the view's loading state when the call is subscribed.
     */
    public static <T> ObservableTransformer<T, T> showLoadingTransformer(final BaseContract.BaseView view) {
        // Compose this downstream of subscribeOn. There doOnSubscribe runs on the thread that
        // subscribes; upstream of subscribeOn it would run on an io thread.
        return upstream -> upstream.doOnSubscribe(disposable -> {
            if (view != null) {
                view.showLoading();
            }
        });
    }

    /**
     * A non-success answer of the server.
     */
    public static class ApiException extends RuntimeException {
        private final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Routes an error of a call:
     * <ul>
     * <li>{@link BaseBean#TOKEN_FAILURE}: {@link DialogUtils#showTokenFailureDialog} (back to login);</li>
     * <li>{@link BaseBean#OTHER_PLACE_LOGIN}: {@code view.userLoginOtherPlace()};</li>
     * <li>any other code of the server, or an answer that cannot be read: {@link #dataError};</li>
     * <li>no connection, timeout, an HTTP error status: {@link #netError};</li>
     * <li>anything else: {@link #otherError}.</li>
     * </ul>
     * The throwable's message is the server's {@code msg} for a data error. Any error first ends
     * the view's waiting dialog ({@code hideOtherLoading()}): the request is over.
     */
    public static abstract class DealThrowable implements Consumer<Throwable> {

        private final BaseContract.BaseView view;

        public DealThrowable(BaseContract.BaseView view) {
            this.view = view;
        }

        @Override
        public void accept(Throwable throwable) {
            if (view != null) {
                // Every failure ends the wait first, whichever branch follows.
                view.hideOtherLoading();
            }
            if (throwable instanceof ApiException) {
                int code = ((ApiException) throwable).getCode();
                if (code == BaseBean.TOKEN_FAILURE) {
                    Context context = contextOf(view);
                    // Without a screen (a detached fragment, or a view of another kind) the token
                    // failure shows no dialog.
                    if (context != null) {
                        DialogUtils.showTokenFailureDialog(context);
                    }
                } else if (code == BaseBean.OTHER_PLACE_LOGIN) {
                    if (view != null) {
                        view.userLoginOtherPlace();
                    }
                } else {
                    dataError(throwable);
                }
            } else if (throwable instanceof JSONException) {
                dataError(throwable);
            } else if (throwable instanceof IOException || throwable instanceof HttpException) {
                netError(throwable);
            } else {
                otherError(throwable);
            }
        }

        protected abstract void netError(Throwable throwable);

        protected abstract void dataError(Throwable throwable);

        protected abstract void otherError(Throwable throwable);
    }

    /**
     * Errors shown as the view's states: net → showNetError, data and other → showDataError
     * with the message.
     */
    public static class SimpleDealThrowable extends DealThrowable {

        /**
         * Kept here too, since the base class's field is private.
         */
        private final BaseContract.BaseView view;

        public SimpleDealThrowable(BaseContract.BaseView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void netError(Throwable throwable) {
            if (view != null) {
                view.showNetError(NET_ERROR_MESSAGE);
            }
        }

        @Override
        protected void dataError(Throwable throwable) {
            if (view != null) {
                view.showDataError(throwable.getMessage());
            }
        }

        @Override
        protected void otherError(Throwable throwable) {
            if (view != null) {
                // An unexpected throwable shows as a data error with its own message, which may be
                // null.
                view.showDataError(throwable.getMessage());
            }
        }
    }

    /**
     * Errors shown as a Toast: the view leaves its loading state (showContent) and the message
     * is toasted.
     */
    public static class SimpleToastThrowable extends DealThrowable {

        private final BaseContract.BaseView view;

        public SimpleToastThrowable(BaseContract.BaseView view) {
            super(view);
            this.view = view;
        }

        @Override
        protected void netError(Throwable throwable) {
            toast(NET_ERROR_MESSAGE);
        }

        @Override
        protected void dataError(Throwable throwable) {
            toast(throwable.getMessage());
        }

        @Override
        protected void otherError(Throwable throwable) {
            toast(throwable.getMessage());
        }

        private void toast(String message) {
            if (view != null) {
                // showContent comes first, so the loading state ends even when nothing can be
                // toasted.
                view.showContent();
            }
            Context context = contextOf(view);
            // No toast without a screen context or for an empty message, such as a throwable's
            // null one.
            if (context != null && !TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The screen behind a view (an activity, a fragment's activity or a view's context), or null
     * when it has none: a dialog needs a window of a screen.
     */
    private static Context contextOf(BaseContract.BaseView view) {
        Context context = null;
        if (view instanceof Activity) {
            context = (Context) view;
        } else if (view instanceof Fragment) {
            // Null once the fragment is detached; the callers check.
            context = ((Fragment) view).getActivity();
        } else if (view instanceof View) {
            context = ((View) view).getContext();
        }
        return context;
    }
}
