/*
 * Pairs the home view and its presenter: the presenter exposes getData, and the view receives the
 * loaded HomeBean through getDataSuccess.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public class HomeFragmentContract {

    interface HomeFragmentView extends BaseContract.BaseView{
        void getDataSuccess(HomeBean homeBean);
    }

    interface HomeFragmentPresenter extends BaseContract.BasePresenter<HomeFragmentView>{
        void getData();
    }
}
