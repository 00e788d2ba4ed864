/*
 * Presenter behind StudyFragment: it loads the study center, a task's course list and the
 * selectable course list through StudyApiService. Each request shows the view's loading state on
 * subscribe, then shows content and passes the answer to the matching success callback. On a
 * network failure it shows the net-error page with a fixed message instead of the default
 * handling. Task requests are tracked in taskRequest so only the latest one can answer, and every
 * subscription is also passed to the base presenter's addSubscribe.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.app.dongaoet.http.StudyApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class StudyPresenter extends BaseRxPresenter<StudyContract.StudyView> implements StudyContract.StudyPresenter {
    private StudyApiService apiService;
    /** The task list being loaded; a task tapped before it answers replaces it. */
    private Disposable taskRequest;

    public StudyPresenter(StudyApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getStudyCenter() {
        // Its answer drives everything else: getStudyCenterSuccess decides whether a task or
        // select request follows.
        addSubscribe(apiService.getStudyCenter()
                .compose(RxUtils.<StudyCenterBean>simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<StudyCenterBean>() {
                               @Override
                               public void accept(StudyCenterBean bean) {
                                   mView.showContent();
                                   mView.getStudyCenterSuccess(bean);
                               }
                           }
                        , new RxUtils.SimpleDealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showNetError("网络异常");
                            }
                        }
                )
        );
    }

    @Override
    public void getTask(String downLoadPlan, String taskId) {
        // An earlier task's answer would reach the view after taskid has moved on to this one.
        if (taskRequest != null) {
            // Disposing a request that has already finished does nothing, so this is harmless
            // after the first answer. For example, tap task A, then task B before A answers: A is
            // disposed, and only B's answer reaches getTaskSuccess, matching taskid set to B.
            taskRequest.dispose();
        }
        // The same disposable is stored in taskRequest and handed to addSubscribe, so the next
        // getTask can cancel it while the base presenter still tracks it.
        addSubscribe(taskRequest = apiService.getTask(downLoadPlan, taskId)
                .compose(RxUtils.<StudyMenuBean>simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<StudyMenuBean>() {
                               @Override
                               public void accept(StudyMenuBean bean) {
                                   mView.showContent();
                                   mView.getTaskSuccess(bean);
                               }
                           }
                        , new RxUtils.SimpleDealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showNetError("网络异常");
                            }
                        }
                )
        );
    }

    @Override
    public void getSelect(String type) {
        // The type is passed through unchanged; StudyFragment always sends "2".
        addSubscribe(apiService.getSelect(type)
                .compose(RxUtils.<StudyMenuBean>simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showLoading();
                    }
                })
                .subscribe(new Consumer<StudyMenuBean>() {
                               @Override
                               public void accept(StudyMenuBean bean) {
                                   mView.showContent();
                                   mView.getSelectSuccess(bean);
                               }
                           }
                        , new RxUtils.SimpleDealThrowable(mView) {
                            @Override
                            protected void netError(Throwable throwable) {
                                mView.showNetError("网络异常");
                            }
                        }
                )
        );
    }
}
