/*
 * Defines the contract between a screen that submits information and its presenter: submit takes a
 * map of string fields, and the view receives the resulting SaveInfoBean.
 */
package com.allenex.app.dongaoet;

import com.allenex.app.dongaoet.bean.SaveInfoBean;
import com.allenex.lib.base_module.mvp.BaseContract;

import java.util.Map;

public interface InforSaveContract {
    interface InforSaveView extends BaseContract.BaseView {
        void submitSuccess(SaveInfoBean saveInfoBean);
    }

    interface InforSavePresenter extends BaseContract.BasePresenter<InforSaveView> {
        void submit(Map<String, String> map);
    }
}
