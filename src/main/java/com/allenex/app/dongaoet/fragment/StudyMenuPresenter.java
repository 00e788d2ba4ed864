/*
 * Implements StudyMenuContract's presenter over StudyMenuApiService with RxJava. Each request
 * applies the shared simple transformer and shows the view's loading state when subscribed. On
 * success it shows content before handing the bean to the view; failures go to
 * SimpleDealThrowable's default handling. Each subscription is passed to the base presenter's
 * addSubscribe.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.app.dongaoet.http.StudyMenuApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class StudyMenuPresenter extends BaseRxPresenter<StudyMenuContract.StudyMenuView> implements StudyMenuContract.StudyMenuPresenter {

    private StudyMenuApiService apiService;

    public StudyMenuPresenter(StudyMenuApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getTask(String downLoadPlan, String taskId) {
        // downLoadPlan and taskId go to the service unchanged; showLoading runs as soon as the
        // request is subscribed, before any answer.
        addSubscribe(apiService.getTask(downLoadPlan, taskId)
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
                                   // showContent comes first so the view leaves its loading state
                                   // before it builds the result.
                                   mView.showContent();
                                   mView.getTaskSuccess(bean);
                               }
                           }
                        , new RxUtils.SimpleDealThrowable(mView)
                )
        );
    }

    @Override
    public void getSelect(String type) {
        // Same flow as getTask, with the answer delivered to getSelectSuccess.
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
                        , new RxUtils.SimpleDealThrowable(mView)
                )
        );
    }
}
