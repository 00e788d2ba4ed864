/*
 * Declares the view and presenter pair for course lists: the presenter fetches a task's list or
 * the selectable list, and the view receives each answer in its own callback.
 */
package com.allenex.app.dongaoet.fragment;

import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.mvp.BaseContract;

public interface StudyMenuContract {
    interface StudyMenuPresenter extends BaseContract.BasePresenter<StudyMenuView> {
        void getTask(String downLoadPlan, String taskId);

        void getSelect(String type);
    }

    interface StudyMenuView extends BaseContract.BaseView {
        void getTaskSuccess(StudyMenuBean studyMenuBean);

        void getSelectSuccess(StudyMenuBean studyMenuBean);
    }
}
