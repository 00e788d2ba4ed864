/*
 * Builds the study home tab: a top row of menu items, a left list of assigned tasks, and a tabbed
 * pager of course categories. Each resume asks StudyPresenter for the study center, and its answer
 * fills the top menu. Depending on the first item's menu id, it then either lists the tasks and
 * requests the first task's courses, or requests the selectable courses. Each task or select
 * answer swaps in a fresh StudyViewPagerAdapter whose pages are StudyListFragment instances. The
 * taskid field is written when a task is requested and read when that answer builds the pager.
 */
package com.allenex.app.dongaoet.fragment;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allenex.app.dongaoet.HomeActivity;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.adapter.StudyLeftAdapter;
import com.allenex.app.dongaoet.adapter.StudyTopAdapter;
import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.app.dongaoet.http.StudyApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

/**
 * <p>
 * 描述：自定义主页学习
 * </p>
 */

public class StudyFragment extends BaseMvpFragment<StudyPresenter, StudyContract.StudyView> implements StudyContract.StudyView {


    private LinearLayout app_study_center;
    private RecyclerView app_rv_top_studyFragment;
    private RecyclerView app_rv_left_studyFragment;
    private TabLayout app_tabLayout_studyFragment;
    private ViewPager app_vp_studyFragment;
    private LinearLayout app_ll_time_studyFragment;
    private BaseTextView app_tv_time_studyFragment;
    /**
     * Replaced with a new instance on every task or select answer that carries a category list.
     */
    private StudyViewPagerAdapter studyViewPagerAdapter;
    /**
     * Id of the task most recently requested; getTaskSuccess passes it to every page so course
     * taps carry it.
     */
    private String taskid;
    //学习菜单
    //课表
    private LinearLayout app_ll_content_studymenuFragment;//内容
    /**
     * Shown instead of the content panel when there is nothing to list; its two tip texts are
     * rewritten per case.
     */
    private LinearLayout app_ll_empty_studymenuFragment;//空
    private BaseTextView app_tv_tip1_studymenuFragment;
    private BaseTextView app_tv_tip2_studymenuFragment;
    private BaseTextView app_tv_study_studymenuFragment;


    @Override
    public void showNetError(String pageMsg) {
        // Besides the base error handling, hides the empty panel so its tips are not left visible
        // during a network error.
        super.showNetError(pageMsg);
        app_ll_empty_studymenuFragment.setVisibility(View.GONE);
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // Retrying restarts from the study center, which rebuilds the menu and re-requests the
        // task or select list.
        mPresenter.getStudyCenter();
    }

    @Override
    public void initView() {
        // Hands the study center container's id to the base class's empty-view setup before the
        // views are looked up.
        initEmptyViewLayout(R.id.app_study_center);
        app_study_center = mView.findViewById(R.id.app_study_center);
        app_rv_top_studyFragment = mView.findViewById(R.id.app_rv_top_studyFragment);
        app_rv_left_studyFragment = mView.findViewById(R.id.app_rv_left_studyFragment);
        app_tabLayout_studyFragment = mView.findViewById(R.id.app_tabLayout_studyFragment);
        app_vp_studyFragment = mView.findViewById(R.id.app_vp_studyFragment);
        app_ll_time_studyFragment = mView.findViewById(R.id.app_ll_time_studyFragment);
        app_tv_time_studyFragment = mView.findViewById(R.id.app_tv_time_studyFragment);
        app_ll_content_studymenuFragment = mView.findViewById(R.id.app_ll_content_studymenuFragment);
        app_ll_empty_studymenuFragment = mView.findViewById(R.id.app_ll_empty_studymenuFragment);
        app_tv_tip1_studymenuFragment = mView.findViewById(R.id.app_tv_tip1_studymenuFragment);
        app_tv_tip2_studymenuFragment = mView.findViewById(R.id.app_tv_tip2_studymenuFragment);
        app_tv_study_studymenuFragment = mView.findViewById(R.id.app_tv_study_studymenuFragment);

        LinearLayoutManager leftLayoutManager = new LinearLayoutManager(getActivity());
        leftLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Only the left list gets its layout manager here; the top list's grid needs the menu
        // count, so it is set in getStudyCenterSuccess.
        app_rv_left_studyFragment.setLayoutManager(leftLayoutManager);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen rebuilds the menus and resets
        // the selection to the first item.
        getData();
    }

    private void getData() {
        mPresenter.getStudyCenter();
    }

    @Override
    public void initData() {
        // The button on the empty panel switches HomeActivity to its subject tab; the cast
        // requires this fragment to be hosted by HomeActivity.
        ButtonUtils.setClickListener(app_tv_study_studymenuFragment, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).goSubject();
            }
        });
    }

    /**
     * Builds the top menu from the study center answer and applies the first item's mode at once;
     * the same mode logic reruns for whichever top item is tapped later. Menu id "1" means task
     * mode, and any other id means select mode.
     */
    @Override
    public void getStudyCenterSuccess(final StudyCenterBean studyCenterBean) {
        mEmptyViewLayout.flag = true;
        final List<StudyCenterBean.MenuListBean> menuList = studyCenterBean.getMenuList();
        //顶部菜单
        GridLayoutManager manager = new GridLayoutManager(getActivity(), menuList.size());
        app_rv_top_studyFragment.setLayoutManager(manager);
        StudyTopAdapter topAdapter = new StudyTopAdapter(getActivity(), menuList);
        app_rv_top_studyFragment.setAdapter(topAdapter);
        topAdapter.setCheckedPosition(0);
        if ("1".equals(menuList.get(0).getMenuId())) {
            app_rv_left_studyFragment.setVisibility(View.VISIBLE);
            //任务
            if (studyCenterBean.getPartnerTaskList().size() > 0) {
                app_study_center.setVisibility(View.VISIBLE);
                app_ll_empty_studymenuFragment.setVisibility(View.GONE);
                app_ll_content_studymenuFragment.setVisibility(View.VISIBLE);
                //课表左侧
                StudyLeftAdapter leftAdapter = new StudyLeftAdapter(getActivity(), studyCenterBean.getPartnerTaskList());
                app_rv_left_studyFragment.setAdapter(leftAdapter);
                leftAdapter.setCheckedPosition(0);
                // Requests the first task's courses, then sets taskid to the same id, which
                // getTaskSuccess hands to the pages.
                mPresenter.getTask("1", studyCenterBean.getPartnerTaskList().get(0).getTaskId());
                taskid = studyCenterBean.getPartnerTaskList().get(0).getTaskId();
                leftAdapter.setTypeClickListener(new StudyLeftAdapter.TypeClickListener() {
                    @Override
                    public void typeClickListener(String taskId) {
                        // Tapping a task re-requests its courses and moves taskid to it;
                        // StudyPresenter drops any earlier task request still pending.
                        mPresenter.getTask("1", taskId);
                        taskid = taskId;
                    }
                });
            } else {
                // With no tasks assigned, shows the empty panel with the task tips and makes no
                // task request.
                app_ll_empty_studymenuFragment.setVisibility(View.VISIBLE);
                app_ll_content_studymenuFragment.setVisibility(View.GONE);
                app_tv_tip1_studymenuFragment.setText("企业没有给您分配任务课程哦～");
                app_tv_tip2_studymenuFragment.setText("去学习自己喜欢的课程吧～");
            }
        } else {
            app_rv_left_studyFragment.setVisibility(View.GONE);
            // Select mode hides the task list and asks for list type "2"; the answer arrives in
            // getSelectSuccess.
            mPresenter.getSelect("2");
        }
        topAdapter.setTopItemClickListener(new StudyTopAdapter.TopItemClickListener() {
            @Override
            public void topItemClickListener(int position) {
                // Same branching as above for the tapped item; a task-mode tap builds a new left
                // adapter, so the selection returns to the first task and its courses are
                // requested again.
                if ("1".equals(menuList.get(position).getMenuId())) {
                    app_rv_left_studyFragment.setVisibility(View.VISIBLE);
                    if (studyCenterBean.getPartnerTaskList().size() > 0) {
                        app_study_center.setVisibility(View.VISIBLE);
                        app_ll_empty_studymenuFragment.setVisibility(View.GONE);
                        app_ll_content_studymenuFragment.setVisibility(View.VISIBLE);
                        StudyLeftAdapter leftAdapter = new StudyLeftAdapter(getActivity(), studyCenterBean.getPartnerTaskList());
                        app_rv_left_studyFragment.setAdapter(leftAdapter);
                        leftAdapter.setCheckedPosition(0);
                        mPresenter.getTask("1", studyCenterBean.getPartnerTaskList().get(0).getTaskId());
                        taskid = studyCenterBean.getPartnerTaskList().get(0).getTaskId();
                        leftAdapter.setTypeClickListener(new StudyLeftAdapter.TypeClickListener() {
                            @Override
                            public void typeClickListener(String taskId) {
                                mPresenter.getTask("1", taskId);
                                taskid = taskId;
                            }
                        });
                    } else {
                        app_ll_empty_studymenuFragment.setVisibility(View.VISIBLE);
                        app_ll_content_studymenuFragment.setVisibility(View.GONE);
                        app_tv_tip1_studymenuFragment.setText("企业没有给您分配任务课程哦～");
                        app_tv_tip2_studymenuFragment.setText("去学习自己喜欢的课程吧～");
                    }
                } else {
                    app_rv_left_studyFragment.setVisibility(View.GONE);
                    mPresenter.getSelect("2");
                }
            }
        });
    }

    /**
     * Shows the requested task's courses. A null or empty category list shows the empty panel with
     * the task tips; otherwise the content panel is shown. In both cases the time row shows the
     * task's time text.
     */
    @Override
    public void getTaskSuccess(StudyMenuBean studyMenuBean) {
        mEmptyViewLayout.flag = true;
        if (studyMenuBean.getSpecialInfoList() == null || studyMenuBean.getSpecialInfoList().size() == 0) {
            app_ll_empty_studymenuFragment.setVisibility(View.VISIBLE);
            app_ll_content_studymenuFragment.setVisibility(View.GONE);
            app_tv_tip1_studymenuFragment.setText("企业没有给您分配任务课程哦～");
            app_tv_tip2_studymenuFragment.setText("去学习自己喜欢的课程吧～");
        } else {
            app_study_center.setVisibility(View.VISIBLE);
            app_ll_empty_studymenuFragment.setVisibility(View.GONE);
            app_ll_content_studymenuFragment.setVisibility(View.VISIBLE);
        }
        app_ll_time_studyFragment.setVisibility(View.VISIBLE);
        app_tv_time_studyFragment.setText(studyMenuBean.getTaskTimeStr());
        // With no list at all, the pager keeps its previous adapter and pages.
        if (studyMenuBean.getSpecialInfoList() == null) {
            return;
        }
        // Keeps every page alive: for example, four categories give a limit of four, so swiping
        // never destroys a list page. An empty list gives zero, which ViewPager raises to its
        // default of one.
        app_vp_studyFragment.setOffscreenPageLimit(studyMenuBean.getSpecialInfoList().size());
        // A new adapter with the current taskid; its instantiateItem replaces pages left behind by
        // the previous adapter.
        studyViewPagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager(), studyMenuBean, taskid);
        app_vp_studyFragment.setAdapter(studyViewPagerAdapter);
        app_tabLayout_studyFragment.setupWithViewPager(app_vp_studyFragment);
    }

    /**
     * Like getTaskSuccess but for selectable courses: it uses different empty tips, hides the time
     * row, and passes an empty task id to the pages.
     */
    @Override
    public void getSelectSuccess(StudyMenuBean studyMenuBean) {
        if (studyMenuBean.getSpecialInfoList() == null || studyMenuBean.getSpecialInfoList().size() == 0) {
            app_ll_empty_studymenuFragment.setVisibility(View.VISIBLE);
            app_ll_content_studymenuFragment.setVisibility(View.GONE);
            app_tv_tip1_studymenuFragment.setText("系统中还有很多没有了解的课程");
            app_tv_tip2_studymenuFragment.setText("学习课程吧～");
        } else {
            app_ll_empty_studymenuFragment.setVisibility(View.GONE);
            app_ll_content_studymenuFragment.setVisibility(View.VISIBLE);
        }
        app_ll_time_studyFragment.setVisibility(View.GONE);
        if (studyMenuBean.getSpecialInfoList() == null) {
            return;
        }
        app_vp_studyFragment.setOffscreenPageLimit(studyMenuBean.getSpecialInfoList().size());
        studyViewPagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager(), studyMenuBean, "");
        app_vp_studyFragment.setAdapter(studyViewPagerAdapter);
        app_tabLayout_studyFragment.setupWithViewPager(app_vp_studyFragment);
    }

    /**
     * FragmentPagerAdapter files each page in the fragment manager under a tag built from the
     * pager's view id and the position. A new adapter on the same pager would therefore be handed
     * the previous adapter's fragment for that position. instantiateItem replaces such a fragment
     * with one built from this adapter's data.
     */
    public static class StudyViewPagerAdapter extends FragmentPagerAdapter {
        StudyMenuBean studyMenuBean;
        /**
         * Kept so instantiateItem can run its own transaction on the same manager.
         */
        FragmentManager fm;
        String taskId;

        public StudyViewPagerAdapter(FragmentManager fm, StudyMenuBean studyMenuBean, String taskId) {
            super(fm);
            this.studyMenuBean = studyMenuBean;
            this.fm = fm;
            this.taskId = taskId;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on every call; the base adapter calls it only when nothing is
            // filed under the position's tag, and instantiateItem also calls it for the swap.
            StudyListFragment studyListFragment = StudyListFragment.getInstance(studyMenuBean.getSpecialInfoList().get(position), taskId);
            return studyListFragment;
        }

        @Override
        public int getCount() {
            return studyMenuBean.getSpecialInfoList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return studyMenuBean.getSpecialInfoList().get(position).getSpecialCategoryName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StudyListFragment fragment = (StudyListFragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            // Only a fragment that the base adapter found in the manager (left there by an earlier
            // adapter) is swapped; one it has just made from getItem already holds this data.
            if (fragment.isAdded() || fragment.isDetached()) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = (StudyListFragment) getItem(position);
                // Reuses the old tag so the next lookup for this position finds the new fragment.
                ft.add(container.getId(), fragment, tag);
                ft.attach(fragment);
                // Commits even if the activity state is already saved, where commit would throw;
                // such a transaction may be lost on restore.
                ft.commitAllowingStateLoss();
            }
            return fragment;
        }
    }


    @Nullable
    @Override
    protected StudyPresenter initPresenter() {
        return new StudyPresenter(OkHttpUtils.getRetrofit().create(StudyApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_study;
    }
}
