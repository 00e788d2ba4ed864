/*
 * Declares the welcome screen's presenter and view pair: the presenter exposes one version check,
 * and the view receives either the update info or a failure signal.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.UpdateInfo;
import com.allenex.lib.base_module.mvp.BaseContract;

public class WelcomeActivityContract {

    interface WelcomePresenter extends BaseContract.BasePresenter<WelcomeView> {

        void checkVersion();
    }

    interface WelcomeView extends BaseContract.BaseView {
        void getCheckVersionSuccess(UpdateInfo updateInfo);

        void getCheckVersionFailes();
    }
}
