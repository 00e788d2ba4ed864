/*
 * Contract between the "mine" page view and its presenter. The presenter requests personal info
 * and the basic tool list, and the view receives each result as a bean through the matching
 * callback.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.BaseToolBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface MineContract {

    interface MineView extends BaseContract.BaseView{
        void getInfo(InformationBean bean);//设置页个人信息
        void getBaseToolList(BaseToolBean bean);//我的-基础工具
    }

    interface MinePresenter extends BaseContract.BasePresenter<MineView> {
        void getInfo();
        void baseToolList();
    }

}
