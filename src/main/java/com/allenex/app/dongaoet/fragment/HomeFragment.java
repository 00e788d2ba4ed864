/*
 * Builds the home screen from one HomeBean: a partner title, a banner with rounded corners, a menu
 * grid, tabbed special-course pages and a horizontal teacher list. The presenter is asked for data
 * on first load, on pull-to-refresh, on the error retry button and each time the fragment becomes
 * visible again. A success arrives in getDataSuccess, which stores the bean and rebuilds every
 * section from it. The click handlers read that stored bean by the clicked position, so its lists
 * must match what the adapters and banner were built from. The error callbacks end the refresh
 * animation and switch the shared empty-view layout into an error or empty state.
 */
package com.allenex.app.dongaoet.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.allenex.app.dongaoet.HomeActivity;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SubjectDetailActivity;
import com.allenex.app.dongaoet.adapter.MenuAdapter;
import com.allenex.app.dongaoet.adapter.TeacherListAdapter;
import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.app.dongaoet.http.HomeApiService;
import com.allenex.app.dongaoet.utils.CustomViewPager;
import com.allenex.app.dongaoet.utils.ImageUrl;
import com.allenex.app.dongaoet.utils.NetworkUtil;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.base_module.widget.CenterDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * View half of the MVP pair. It receives results through HomeFragmentView and takes position-based
 * clicks from both the menu adapter and the teacher adapter.
 */
public class HomeFragment extends BaseMvpFragment<HomeFragmentPresenter, HomeFragmentContract.HomeFragmentView> implements HomeFragmentContract.HomeFragmentView, MenuAdapter.OnItemClickListener, TeacherListAdapter.OnItemClickListener {

    private BaseTextView app_home_title_HomeFragment;
    private XBanner app_banner_HomeFragment;
    private TabLayout app_tl_HomeFragment;
    private CustomViewPager app_vp_HomeFragment;
    private LinearLayout app_more_HomeFragment;
    private RecyclerView app_rv_teacher_HomeFragment;
    private GridView app_gv_menu_HomeFragment;
    private SmartRefreshLayout refreshLayout;
    /**
     * The special section and its placeholder are alternatives. Each setSpecial call makes one of
     * them visible and hides the other.
     */
    private LinearLayout app_ll_special_HomeFragment, app_ll_special_empty_HomeFragment;
    /**
     * Both adapters are replaced by new instances on every successful load.
     */
    private MenuAdapter menuAdapter;
    private TeacherListAdapter teacherListAdapter;
    private LinearLayout app_home_button_HomeFragment;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.getData();
        }
    }

    @Override
    public void showDataError(String msg) {
        // The refresh header is finished before anything else, so a failed pull does not keep
        // spinning. The error page is set up only when mEmptyViewLayout exists.
        refreshLayout.finishRefresh();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.showDataError();
            mEmptyViewLayout.setDataErrorGoneOrDisplay(View.VISIBLE, View.VISIBLE);
            mEmptyViewLayout.setDataErrorMessage(msg);
        }
    }

    @Override
    public void showEmpty() {
        // The base class shows the empty state first. This fragment then passes VISIBLE and GONE
        // to setEmptyGoneOrDisplay.
        super.showEmpty();
        if (mEmptyViewLayout != null) {
            mEmptyViewLayout.setEmptyGoneOrDisplay(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void showNetError(String msg) {
        // Ends the pull-to-refresh before the base class handles the network error.
        refreshLayout.finishRefresh();
        super.showNetError(msg);
    }

    @Override
    public void errorButtonListener() {
        // Retry runs the base handling first and then repeats the same request as a refresh.
        super.errorButtonListener();
        mPresenter.getData();
    }

    @Override
    public void showLoading() {
        // Loading is shown through the base class's waiting indicator.
        showWaiting();
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.home_empty);
        app_home_title_HomeFragment = (BaseTextView) mView.findViewById(R.id.app_home_title_HomeFragment);
        app_home_title_HomeFragment.getPaint().setFakeBoldText(true);
        app_banner_HomeFragment = (XBanner) mView.findViewById(R.id.app_banner_HomeFragment);
        // View outlines and clipping need API 21. On older devices the banner keeps square
        // corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            app_banner_HomeFragment.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The radius is 20 pixels, not dp, so how round the corners look depends on
                    // screen density.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
                }
            });
            app_banner_HomeFragment.setClipToOutline(true);
        }

        BaseTextView thematiccourses_textView = (BaseTextView) mView.findViewById(R.id.thematiccourses_textView);
        thematiccourses_textView.getPaint().setFakeBoldText(true);
        BaseTextView teacher_textView = (BaseTextView) mView.findViewById(R.id.teacher_textView);
        teacher_textView.getPaint().setFakeBoldText(true);

        app_tl_HomeFragment = (TabLayout) mView.findViewById(R.id.app_tl_HomeFragment);
        app_vp_HomeFragment = (CustomViewPager) mView.findViewById(R.id.app_vp_HomeFragment);
        app_vp_HomeFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks for a new layout pass each time a page is selected, so CustomViewPager
                // measures again for the page now shown.
                app_vp_HomeFragment.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        app_rv_teacher_HomeFragment = (RecyclerView) mView.findViewById(R.id.app_rv_teacher_HomeFragment);
        app_gv_menu_HomeFragment = (GridView) mView.findViewById(R.id.app_gv_menu_HomeFragment);
        app_ll_special_HomeFragment = (LinearLayout) mView.findViewById(R.id.app_ll_special_HomeFragment);
        app_ll_special_empty_HomeFragment = (LinearLayout) mView.findViewById(R.id.app_ll_special_empty_HomeFragment);
        app_more_HomeFragment = (LinearLayout) mView.findViewById(R.id.app_more_HomeFragment);
        ButtonUtils.setClickListener(app_more_HomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).goSubject();
            }
        });
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);
        //是否启用加载更多
        refreshLayout.setEnableLoadMore(false);
        // Pull to refresh requests the data again; getDataSuccess and the error states call
        // finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//在刷新触发获取数据
                mPresenter.getData();
            }
        });
        app_home_button_HomeFragment = (LinearLayout) mView.findViewById(R.id.app_home_button_HomeFragment);
        ButtonUtils.setClickListener(app_home_button_HomeFragment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SubjectDetailActivity.class);
                // The search page URL is the webapp_base_url string resource with searchList
                // appended. It is passed to SubjectDetailActivity under the extra key url.
                intent.putExtra("url", getString(R.string.webapp_base_url) + "searchList");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        // First request for the screen. Later requests come from refresh, retry and becoming
        // visible again.
        mPresenter.getData();
    }

    /**
     * Latest successful result, null until the first success. setSpecial and all click handlers
     * read it.
     */
    private HomeBean homeBean;
    @Override
    public void getDataSuccess(HomeBean homeBean) {
        mEmptyViewLayout.flag = true;
        refreshLayout.finishRefresh();
        this.homeBean = homeBean;
        // When partnerName is null or empty, the title keeps whatever text it already has.
        if (!TextUtils.isEmpty(this.homeBean.getPartnerName())) {
            app_home_title_HomeFragment.setText(this.homeBean.getPartnerName());
        }
        // this.homeBean is assigned above before these calls because setSpecial and the banner
        // click handler read the field, not the parameter.
        banner(homeBean.getBannerList());
        setMenu(homeBean.getMenuList());
        setSpecial();
        setTeacher(homeBean.getTeacherList());
    }

    private void setMenu(List<HomeBean.MenuListBean> menuListBeans) {
        // Grid clicks come back to onItemClick with the grid position.
        menuAdapter = new MenuAdapter(getContext(), menuListBeans);
        menuAdapter.setOnItemClickLitener(this);
        app_gv_menu_HomeFragment.setAdapter(menuAdapter);
    }

    private void setTeacher(List<HomeBean.TeacherListBean> teacherListBeans) {
        // The list scrolls horizontally. Clicks come back to onTeacherItemClick.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        app_rv_teacher_HomeFragment.setLayoutManager(linearLayoutManager);
        teacherListAdapter = new TeacherListAdapter(getContext(), teacherListBeans);
        teacherListAdapter.setOnItemClickLitener(this);
        app_rv_teacher_HomeFragment.setAdapter(teacherListAdapter);
    }

    private void setSpecial() {
        // Each special type becomes one tab and one page. For example, three types give three tabs
        // and an offscreen limit of 3, so every page stays created while the user swipes between
        // them. A null or empty list shows the placeholder instead.
        if (homeBean.getSpecialTypeList() != null && homeBean.getSpecialTypeList().size() > 0) {
            app_ll_special_HomeFragment.setVisibility(View.VISIBLE);
            app_ll_special_empty_HomeFragment.setVisibility(View.GONE);
            app_vp_HomeFragment.setOffscreenPageLimit(homeBean.getSpecialTypeList().size());
            // Uses the child fragment manager because the page fragments live inside this
            // fragment.
            SpecialPagerAdapter specialPagerAdapter = new SpecialPagerAdapter(getChildFragmentManager(), homeBean);
            app_vp_HomeFragment.setAdapter(specialPagerAdapter);
            // setupWithViewPager fills the tabs from getPageTitle, so each tab shows its type's
            // specialTypeName.
            app_tl_HomeFragment.setupWithViewPager(app_vp_HomeFragment);
        } else {
            app_ll_special_HomeFragment.setVisibility(View.GONE);
            app_ll_special_empty_HomeFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Declared static, so it holds no reference to the fragment. Every page and title is read from
     * the HomeBean passed in.
     */
    public static class SpecialPagerAdapter extends FragmentStatePagerAdapter {
        HomeBean homeBean;

        public SpecialPagerAdapter(FragmentManager fm, HomeBean homeBean) {
            super(fm);
            this.homeBean = homeBean;
        }

        @Override
        public Fragment getItem(int position) {
            SpecialFragment fragment = SpecialFragment.newInstance();
            Bundle bundle = new Bundle();
            // Each page gets its type's specialList serialized by fastjson into a JSON string
            // under the key SpecialList. Example: position 1 receives the list of the second
            // special type.
            bundle.putString("SpecialList", JSON.toJSONString(homeBean.getSpecialTypeList().get(position).getSpecialList()));
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // With no saved state, pages are rebuilt through getItem instead of being restored
            // from state kept by the adapter.
            return null;
        }

        @Override
        public int getCount() {
            return homeBean.getSpecialTypeList().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return homeBean.getSpecialTypeList().get(position).getSpecialTypeName();
        }

        @Override
        public int getItemPosition(Object object) {
            // 表示刷新页面没缓存
            return POSITION_NONE;
        }
    }

    /**
     * Copies each banner's url into an ImageUrl list that XBanner binds from. For example, two
     * banners give two items, and loadBanner for position 1 loads the second url into the iv_img
     * view of app_item_banner.
     */
    private void banner(List<HomeBean.BannerListBean> banner){
        List<HomeBean.BannerListBean> data = banner;
        final List<ImageUrl> datas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.setRes(data.get(i).getUrl());
            datas.add(imageUrl);
        }
        app_banner_HomeFragment.setBannerData(R.layout.app_item_banner, datas);
        app_banner_HomeFragment.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BaseImageView imageView = (BaseImageView) view.findViewById(R.id.iv_img);
                // datas is final so this adapter can use it. Its positions match the banner list
                // it was copied from.
                Glide.with(getContext()).load(datas.get(position).getRes()).into(imageView);
            }
        });
        app_banner_HomeFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        app_banner_HomeFragment.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Without a network, the click only shows a toast and opens nothing.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    showToast("网络异常");
                } else {
                    // The position indexes homeBean's banner list, the same list the banner was
                    // built from. A null or empty href makes the click do nothing.
                    if (homeBean.getBannerList().get(position).getHref() != null && !TextUtils.isEmpty(homeBean.getBannerList().get(position).getHref())) {
                        Intent intent = new Intent();
                        // An ACTION_VIEW intent with the href as its data lets the system choose
                        // which app opens the link.
                        intent.setData(Uri.parse(homeBean.getBannerList().get(position).getHref()));
                        intent.setAction(Intent.ACTION_VIEW);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // a link that no app opens (one without a scheme, say) opens nothing
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Chooses a branch by the clicked item's menuId string. "4" opens a dialog with the
        // partner rule settings. "1" calls HomeActivity.goStudy. "2" and "3" show only a toast.
        // Any other id does nothing.
        if(homeBean.getMenuList().get(position).getMenuId().equals("4")){
            CenterDialog centerDialog = new CenterDialog();
            // Passes four partnerRuleVo values to LearnRuleDialog, so getPartnerRuleVo must not be
            // null when item "4" is clicked.
            centerDialog.setFragment(LearnRuleDialog.getInstance(homeBean.getPartnerRuleVo().getStudyRatio(),homeBean.getPartnerRuleVo().getIsDrag(),homeBean.getPartnerRuleVo().getPopUpQuestionType(),homeBean.getPartnerRuleVo().getPopUpWindowInterval()));
            // The context is cast to AppCompatActivity so the dialog goes on the activity's
            // fragment manager with the tag CenterDialog.
            centerDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
        }else if(homeBean.getMenuList().get(position).getMenuId().equals("1")){
            ((HomeActivity) getActivity()).goStudy();
        }else if(homeBean.getMenuList().get(position).getMenuId().equals("2")){
            showToast("暂无我的考核信息");
        }else if(homeBean.getMenuList().get(position).getMenuId().equals("3")){
            showToast("暂无我的成就信息");
        }
    }

    @Override
    public void onTeacherItemClick(int position) {
        CenterDialog centerDialog = new CenterDialog();
        // Shows the clicked teacher's image, name and synopsis, read at the same position from the
        // list the adapter was built from.
        centerDialog.setFragment(TeacherDialog.getInstance(homeBean.getTeacherList().get(position).getTeacherImg(),homeBean.getTeacherList().get(position).getTeacherName(),homeBean.getTeacherList().get(position).getTeacherSynopsis()));
        centerDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "CenterDialog");
    }

    @Override
    @Nullable
    protected HomeFragmentPresenter initPresenter() {
        // The presenter gets a Retrofit implementation of HomeApiService made from
        // OkHttpUtils.getRetrofit().
        return new HomeFragmentPresenter(
                OkHttpUtils.getRetrofit().create(HomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_home;
    }

}
