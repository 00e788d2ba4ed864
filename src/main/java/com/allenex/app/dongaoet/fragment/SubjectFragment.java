/*
 * Shows a vertical list of special partners and, for the selected partner, a ViewPager linked to a
 * TabLayout with one SubjectListFragment per category. Every onResume asks the presenter for all
 * specials. getAllSpecialSuccess builds the partner list, checks position 0 and requests that
 * partner's detail, and each later type click requests another detail. getSpecialDetailSuccess
 * replaces the pager adapter and rebinds the tabs. The views found in initView are used by
 * initData and by both success callbacks, so initView has to run first; empty and error states go
 * through the inherited EmptyViewLayout.
 */
package com.allenex.app.dongaoet.fragment;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.adapter.SubjectTypeAdapter;
import com.allenex.app.dongaoet.bean.AllSpecialBean;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.app.dongaoet.http.SubjectApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.view.emptyview.EmptyViewLayout;

import java.util.List;

public class SubjectFragment extends BaseMvpFragment<SubjectPresenter,SubjectContract.SubjectView> implements SubjectContract.SubjectView {

    private RecyclerView app_rv_type_subjectFragment;
    private TabLayout app_tabLayout_subjectFragment;
    private ViewPager app_vp_subjectFragment;

    @Override
    protected void setEmptyView(EmptyViewLayout emptyViewLayout) {
        super.setEmptyView(emptyViewLayout);
        //设置空页面显示的文字
        emptyViewLayout.setEmptyMessage("暂无专题数据～");

    }
    /**
     * Does not call super: it switches the layout to its data-error state, makes both of its error
     * parts visible and sets the server's message, and does nothing while mEmptyViewLayout is
     * still null.
     */
    @Override
    public void showDataError(String errorMessage) {
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(errorMessage);
        }
    }
    @Override
    public void showEmpty() {
        // After the base empty state is shown, the first of the two empty-state parts is kept
        // visible and the second is hidden.
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String errorMessage) {
        super.showNetError(errorMessage);

    }

    /**
     * Retry reruns only the partner request; a successful result then requests the first partner's
     * detail again, so both lists reload.
     */
    @Override
    public void errorButtonListener() {
         super.errorButtonListener();
        //在这里重试各个事件
        mPresenter.getAllSpecial();
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.subject_empty);
        app_rv_type_subjectFragment = (RecyclerView) mView.findViewById(R.id.app_rv_type_subjectFragment);
        app_tabLayout_subjectFragment = (TabLayout) mView.findViewById(R.id.app_tabLayout_subjectFragment);
        app_vp_subjectFragment = (ViewPager) mView.findViewById(R.id.app_vp_subjectFragment);


    }

    /**
     * The contract's loading call is routed to the base class's waiting view.
     */
    @Override
    public void showLoading() {
        super.showWaiting();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
            // Refetches on every resume, so coming back to this screen rebuilds the partner list
            // and resets the selection to the first partner.
            getData();//刷新数据
    }
    private void getData() {
        mPresenter.getAllSpecial();
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        app_rv_type_subjectFragment.setLayoutManager(linearLayoutManager);
    }
    /**
     * The presenter calls this only when the partner list is non-null and non-empty, so index 0
     * below always exists.
     */
    @Override
    public void getAllSpecialSuccess(AllSpecialBean allSpecialBean) {
        mEmptyViewLayout.flag = true;
        List<AllSpecialBean.SpecialPartnerInfoListBean> list = allSpecialBean.getSpecialPartnerInfoList();
        SubjectTypeAdapter subjectTypeAdapter = new SubjectTypeAdapter(getActivity(),list);
        app_rv_type_subjectFragment.setAdapter(subjectTypeAdapter);
        subjectTypeAdapter.setCheckedPosition(0);
        // Loads the first partner's detail right away so the pager matches the checked position 0;
        // an id of 12 is sent as "12".
        mPresenter.getSpecialDetail(list.get(0).getSpecialPartnerId()+"");
        // A click on a type item replaces the pager's content with that partner's categories
        // through getSpecialDetailSuccess.
        subjectTypeAdapter.setTypeClickListener(new SubjectTypeAdapter.TypeClickListener() {
            @Override
            public void typeClickListener(int specialPartnerId) {
                mPresenter.getSpecialDetail(specialPartnerId+"");
            }
        });

    }

    @Override
    public void getSpecialDetailSuccess(SpecialDetailBean specialDetailBean) {
        mEmptyViewLayout.flag = true;
        List<SpecialDetailBean.SpecialInfoBean> list = specialDetailBean.getSpecialInfo();
        // Keeping as many offscreen pages as there are categories keeps every category page alive
        // once created, e.g. 4 categories keep up to 4 pages on each side.
        app_vp_subjectFragment.setOffscreenPageLimit(list.size());
        // Every page gets the same isStage value, converted to a string by concatenation.
        SubjectsViewPagerAdapter adapter = new SubjectsViewPagerAdapter(getChildFragmentManager(), list,specialDetailBean.getIsStage()+"");
        app_vp_subjectFragment.setAdapter(adapter);
        // The tab titles come from the adapter's getPageTitle, one tab per category.
        app_tabLayout_subjectFragment.setupWithViewPager(app_vp_subjectFragment);



    }


    @Nullable
    @Override
    protected SubjectPresenter initPresenter() {
        return new SubjectPresenter(OkHttpUtils.getRetrofit().create(SubjectApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_subject;
    }
    public static class SubjectsViewPagerAdapter extends FragmentPagerAdapter {
        List<SpecialDetailBean.SpecialInfoBean> list;
        String isStage;
        /**
         * Kept so instantiateItem can run its own transactions on the same child manager the pager
         * uses.
         */
        FragmentManager fm;
        public SubjectsViewPagerAdapter(FragmentManager fm, List<SpecialDetailBean.SpecialInfoBean> list,String isStage) {
            super(fm);
            this.list=list;
            this.isStage=isStage;
            this.fm=fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new page fragment from the current list on each call; the position must be
            // below getCount.
            return SubjectListFragment.getInstance(list.get(position),isStage);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  list.get(position).getSpecialCategoryName();
        }


        /**
         * FragmentPagerAdapter reuses a fragment already in the manager under this page's tag,
         * which would still show the previous partner's categories after a new adapter is set.
         * Such a fragment is swapped for a fresh one holding the current data, under the same tag
         * so later lookups still find it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SubjectListFragment fragment = (SubjectListFragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            // Only a fragment found in the manager is swapped for one built from the current list;
            // one just made from getItem already holds it.
            if (fragment.isAdded() || fragment.isDetached()){
                FragmentTransaction transaction = fm.beginTransaction();
                //删除
                transaction.remove(fragment);
                //替换
                fragment= (SubjectListFragment) getItem(position);
                //添加
                transaction.add(container.getId(),fragment,fragmentTag);
                transaction.attach(fragment);
                // Committing while allowing state loss lets the swap run even after the activity
                // has saved its state.
                transaction.commitAllowingStateLoss();
            }
            return fragment;
        }
    }
}
