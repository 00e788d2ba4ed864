/*
 * Package-private contract for the study page. The presenter loads the study center, a list for a
 * category id, and tasks for a project and category id. The view receives each through a matching
 * success callback. getSelect and getTask both answer with a StudyMenuBean.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.mvp.BaseContract;

interface StudyContract {
    interface StudyView extends BaseContract.BaseView {
        //学习中心
        void getStudyCenterSuccess(StudyCenterBean bean);

        //查询
        void getSelectSuccess(StudyMenuBean bean);

        //任务
        void getTaskSuccess(StudyMenuBean bean);
    }

    interface StudyPresenter extends BaseContract.BasePresenter<StudyView> {
        //学习中心初始化
        void getStudyCenter();

        //查询列表
        void getSelect(String catgoryId);

        //查询任务
        void getTask(String projectId, String catgoryId);
    }
}
