/*
 * Sends the old and new password to MineApiService and passes the reply to the bound view. The Rx
 * call goes through RxUtils.simpleTransformer and is registered with addSubscribe. The view
 * receives the raw response map, so it decides for itself whether the change succeeded.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;

public class ChangePasswordPresenter extends BaseRxPresenter<ChangePasswordContract.ChangePasswordView> implements ChangePasswordContract.ChangePasswordPresenter {

    /**
     * Set once in the constructor from the Activity's Retrofit client.
     */
    private MineApiService apiService;

    public ChangePasswordPresenter(MineApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void password(String old_password, String new_password) {
        // Loading starts on subscribe. Success calls showContent; on an error DealThrowable ends
        // the waiting dialog and the handlers below set the message.
        addSubscribe(apiService.password(old_password, new_password)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(disposable -> mView.showLoading())
                .subscribe(map -> {
                    // The map is handed over whole; ChangePasswordActivity reads its "code" and
                    // "msg" keys.
                    mView.getPassword(map);
                    mView.showContent();
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable throwable) {
                        mView.getError(throwable.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable error) {
                        mView.getError(error.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable unknown) {
                        mView.getError(unknown.getMessage());
                    }
                }));
    }
}
