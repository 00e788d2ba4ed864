/*
 * Shows one category page: a vertical list built by StageListAdapter from the SpecialInfoBean and
 * isStage passed in its arguments, together with ten fixed stage images and ten stage names.
 * Instances must come from getInstance, because initData reads both values back from the arguments
 * bundle and has nothing to read otherwise. initView prepares the RecyclerView and initData then
 * attaches the adapter.
 */
package com.allenex.app.dongaoet.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.adapter.StageListAdapter;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;

import java.util.ArrayList;
import java.util.List;

public class SubjectListFragment extends BaseEmptyViewFragment {

    private RecyclerView app_rv_stagelist_SubjectListFragment;
    private SpecialDetailBean.SpecialInfoBean bean;
    private String isStage;

    /**
     * Puts the bean and flag in the arguments rather than fields, so the system can rebuild the
     * fragment with the same data.
     */
    public static SubjectListFragment getInstance(SpecialDetailBean.SpecialInfoBean bean,String isStage) {
        SubjectListFragment subjectListFragment = new SubjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putString("isStage", isStage);
        subjectListFragment.setArguments(bundle);
        return subjectListFragment;
    }

    @Override
    public void initView() {
        app_rv_stagelist_SubjectListFragment = (RecyclerView) mView.findViewById(R.id.app_rv_stagelist_SubjectListFragment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_rv_stagelist_SubjectListFragment.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        // Read back from the arguments each time data is set up, which also covers a fragment
        // recreated by the system.
        bean = (SpecialDetailBean.SpecialInfoBean) getArguments().getSerializable("bean");
        isStage = getArguments().getString("isStage");
        //阶段图片
        List<Integer> stageimages = new ArrayList<>();
        stageimages.add(R.mipmap.stage1);
        stageimages.add(R.mipmap.stage2);
        stageimages.add(R.mipmap.stage3);
        stageimages.add(R.mipmap.stage4);
        stageimages.add(R.mipmap.stage5);
        stageimages.add(R.mipmap.stage6);
        stageimages.add(R.mipmap.stage7);
        stageimages.add(R.mipmap.stage8);
        stageimages.add(R.mipmap.stage9);
        stageimages.add(R.mipmap.stage10);

        List<String> stageNames = new ArrayList<>();
        stageNames.add("阶段一");
        stageNames.add("阶段二");
        stageNames.add("阶段三");
        stageNames.add("阶段四");
        stageNames.add("阶段五");
        stageNames.add("阶段六");
        stageNames.add("阶段七");
        stageNames.add("阶段八");
        stageNames.add("阶段九");
        stageNames.add("阶段十");

        // The adapter gets this category list together with the stage images, names and the
        // isStage flag.
        List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean> list = bean.getSpecialCategoryList();

        StageListAdapter stageListAdapter = new StageListAdapter(getActivity(),stageimages,stageNames,isStage,list);
        app_rv_stagelist_SubjectListFragment.setAdapter(stageListAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_subjectlist;
    }

}
