/*
 * Turns the view's two requests, sending a code and binding a new number, into MineApiService
 * calls that run through RxUtils.simpleTransformer. Each success delivers the raw result to the
 * matching view callback and then calls showContent; each error kind ends in getError with the
 * throwable's message.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

/**
 * Each request is registered with addSubscribe, so BaseRxPresenter can dispose of it along with
 * the presenter. Loading is shown when subscription starts, and showContent runs only on success;
 * on an error DealThrowable ends the waiting dialog.
 */
public class ChangePhonePresenter extends BaseRxPresenter<ChangePhoneContract.ChangePhoneView> implements ChangePhoneContract.ChangePhonePresenter {

    /**
     * Supplied by the activity's initPresenter and used for both requests.
     */
    private MineApiService apiService;
    public ChangePhonePresenter(MineApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void getCode(String str) {

        // The code request gets the new number; on success the view's getCode receives the server
        // string, then showContent.
        addSubscribe(apiService
        .getCode(str)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> {
                    mView.getCode(result);
                    mView.showContent();
                },new RxUtils.DealThrowable(mView){
                    @Override
                    protected void netError(Throwable e) {
                        // Network, data and other errors all reach the view the same way, so the
                        // user sees only the exception message.
                        mView.getError(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.getError(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getError(e.getMessage());
                    }
                })
        );
    }

    @Override
    public void modify(String oldPhone, String newPhone, String code) {

        // The old number is the unmasked value from the activity; the result map goes to
        // getModify, which reads its "code" and "msg" keys.
        addSubscribe(apiService
                .modify(oldPhone,newPhone,code)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(result -> {
                    // getModify runs before showContent, so on success it may already have called
                    // finish.
                    mView.getModify(result);
                    mView.showContent();
                },new RxUtils.DealThrowable(mView){

                    @Override
                    protected void netError(Throwable e) {
                        mView.getError(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        mView.getError(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable e) {
                        mView.getError(e.getMessage());
                    }
                })
        );
    }
}
