/*
 * Declares the view and presenter pair for subjects: the presenter loads all specials or one
 * special's detail by id, and the view receives each answer in its own callback.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.AllSpecialBean;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface SubjectContract {
     interface SubjectPresenter extends BaseContract.BasePresenter<SubjectView> {
         void getAllSpecial();
         void getSpecialDetail(String specialId);
    }

    interface SubjectView extends BaseContract.BaseView {
        void getAllSpecialSuccess(AllSpecialBean allSpecialBean);
        void getSpecialDetailSuccess(SpecialDetailBean specialDetailBean);
    }
}
