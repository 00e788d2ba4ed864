/*
 * Loads the data for SubjectFragment through SubjectApiService. Both requests follow one pattern:
 * apply RxUtils.simpleTransformer, show loading when subscribed, then on success show the empty
 * state if the returned list is null or empty, or show content and hand the bean to the view.
 * Network failures show the message "网络异常". Each subscription is passed to addSubscribe so the
 * base presenter keeps hold of it.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.AllSpecialBean;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.app.dongaoet.http.SubjectApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

import io.reactivex.functions.Consumer;

public class SubjectPresenter extends BaseRxPresenter<SubjectContract.SubjectView> implements SubjectContract.SubjectPresenter{
    private SubjectApiService apiService;
    public SubjectPresenter(SubjectApiService apiService) {
        this.apiService = apiService;
    }
    @Override
    public void getAllSpecial() {
        // The loading view is shown on subscription, before any response arrives.
        addSubscribe(apiService.getAllSpecial()
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(new Consumer<AllSpecialBean>() {
                    @Override
                    public void accept(AllSpecialBean allSpecialBean) throws Exception {
                        // The null check comes first so size() is never called on a null list.
                        if (allSpecialBean.getSpecialPartnerInfoList()==null||allSpecialBean.getSpecialPartnerInfoList().size()==0){
                            mView.showEmpty();
                        }else {
                            mView.showContent();
                            mView.getAllSpecialSuccess(allSpecialBean);
                        }
                    }
                }, new RxUtils.SimpleDealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showNetError("网络异常");//设置自己页面请求接口的文字提示
                    }
                })
        );
    }

    @Override
    public void getSpecialDetail(String specialId) {
        addSubscribe(apiService.getSpecialDetail(specialId)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(new Consumer<SpecialDetailBean>() {
                    @Override
                    public void accept(SpecialDetailBean specialDetailBean) throws Exception {
                        // An empty category list shows the empty state and leaves the current
                        // pager untouched.
                        if (specialDetailBean.getSpecialInfo()==null||specialDetailBean.getSpecialInfo().size()==0){
                            mView.showEmpty();
                        }else {
                            mView.showContent();
                            mView.getSpecialDetailSuccess(specialDetailBean);
                        }

                    }
                }, new RxUtils.SimpleDealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.showNetError("网络异常");//设置自己页面请求接口的文字提示
                    }
                })
        );
    }
}
