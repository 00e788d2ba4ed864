/*
 * Shows one course category's specials in a vertical list; tapping an entry opens
 * SubjectDetailActivity with that special's id and the task id. StudyViewPagerAdapter creates it
 * through getInstance, which stores both values as fragment arguments that initData reads back.
 */
package com.allenex.app.dongaoet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SubjectDetailActivity;
import com.allenex.app.dongaoet.adapter.StudyRightBottomListAdapter;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;

/*
 * 描    述：学习列表
 */
public class StudyListFragment extends BaseEmptyViewFragment {

    private RecyclerView app_rv_rightbottom_studymenuFragment;
    private StudyMenuBean.SpecialInfoListBean bean;
    private String taskID;

    /**
     * Passing data as arguments rather than fields lets the values come back if the system
     * recreates the fragment; the keys "bean" and "taskID" must match those read in initData.
     */
    public static StudyListFragment getInstance(StudyMenuBean.SpecialInfoListBean bean, String taskId) {
        StudyListFragment studyListFragment = new StudyListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("taskID", taskId);
        studyListFragment.setArguments(bundle);
        return studyListFragment;
    }

    @Override
    public void initView() {
        app_rv_rightbottom_studymenuFragment = mView.findViewById(R.id.app_rv_rightbottom_studymenuFragment);

        LinearLayoutManager rightLayoutManager = new LinearLayoutManager(getActivity());
        rightLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_rv_rightbottom_studymenuFragment.setLayoutManager(rightLayoutManager);
    }

    @Override
    public void initData() {
        // Reads back the arguments written by getInstance and relies on initView having already
        // found the RecyclerView.
        bean = (StudyMenuBean.SpecialInfoListBean) getArguments().getSerializable("bean");
        taskID = getArguments().getString("taskID");
        StudyRightBottomListAdapter adapter = new StudyRightBottomListAdapter(getActivity(), bean.getSpecialCategoryList());
        app_rv_rightbottom_studymenuFragment.setAdapter(adapter);
        adapter.setBottomItemClickListener(new StudyRightBottomListAdapter.BottomItemClickListener() {
            @Override
            public void bottomItemClickListener(int position) {
                Intent intent = new Intent(getActivity(), SubjectDetailActivity.class);
                intent.putExtra("specialId",bean.getSpecialCategoryList().get(position).getSpecialId());
                // The task id is the empty string when the page was built for selectable courses.
                intent.putExtra("taskId",taskID);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_studymenu;
    }
}
