/*
 * Runs the main screen as a four-tab bottom bar that swaps fragments inside one container. A tab
 * click, goSubject or goStudy resets every tab with changeNormal and highlights the chosen one. It
 * creates that tab's fragment on first use and attaches it with addFragment, then showFragment
 * hides the others. Last, it sets the status bar style and makes only the chosen tab unclickable.
 * Fragment references survive recreation through the saved-state bundle, and the back key needs
 * two presses within two seconds to close the screen.
 */
package com.allenex.app.dongaoet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.allenex.app.dongaoet.fragment.HomeFragment;
import com.allenex.app.dongaoet.fragment.MineFragment;
import com.allenex.app.dongaoet.fragment.StudyFragment;
import com.allenex.app.dongaoet.fragment.SubjectFragment;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseEmptyViewActivity {

    private LinearLayout ll_home, ll_subject, ll_study, ll_mine;
    private BaseImageView iv_home, iv_subject, iv_study, iv_mine;
    private BaseTextView tv_home, tv_subject, tv_study, tv_mine;
    /**
     * Every fragment this screen has attached to the container, in the order added; showFragment
     * walks it to hide the ones not being shown.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeFragment homeFragment;
    private SubjectFragment subjectFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; changing one side alone loses that
     * fragment on recreation.
     */
    private static final String HOME_FRAGMENT_KEY = "homeFragment";
    private static final String SUBJECT_FRAGMENT_KEY = "subjectFragment";
    private static final String STUDY_FRAGMENT_KEY = "studyFragment";
    private static final String MINE_FRAGMENT_KEY = "mineFragment";


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the status bar style of whichever tab is on screen, matching the styles set
        // in the click handlers, so returning to this screen keeps it: a transparent bar with
        // light icons for the mine tab, the primary-colour bar with dark icons otherwise.
        if (mineFragment != null && mineFragment.isVisible()) {
            getImmersionBar()
                    .fitsSystemWindows(false)
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        } else {
            getImmersionBar()
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .init();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initFragment, which sets clickability on the tab layouts.
        initView();
        // After recreation the fragment manager has already restored the fragments itself, so only
        // the references are fetched back and collected; creating new instances here would put
        // them beside the restored ones. A key that was not saved yields null, which addToList
        // skips.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOME_FRAGMENT_KEY);
            subjectFragment = (SubjectFragment) getSupportFragmentManager().getFragment(savedInstanceState, SUBJECT_FRAGMENT_KEY);
            studyFragment = (StudyFragment) getSupportFragmentManager().getFragment(savedInstanceState, STUDY_FRAGMENT_KEY);
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, MINE_FRAGMENT_KEY);
            addToList(homeFragment);
            addToList(subjectFragment);
            addToList(studyFragment);
            addToList(mineFragment);
        } else {
            initFragment();
        }
    }

    /**
     * Keeps the tab fragments that are in the container under the keys that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        putFragment(outState, HOME_FRAGMENT_KEY, homeFragment);
        putFragment(outState, SUBJECT_FRAGMENT_KEY, subjectFragment);
        putFragment(outState, STUDY_FRAGMENT_KEY, studyFragment);
        putFragment(outState, MINE_FRAGMENT_KEY, mineFragment);
    }

    /**
     * The manager can only save a fragment it currently holds, so fragments never created or
     * currently removed are skipped and read back as null.
     */
    private void putFragment(Bundle outState, String key, Fragment f) {
        if (f != null && f.isAdded()) {
            getSupportFragmentManager().putFragment(outState, key, f);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_home;
    }

    @Override
    public void initView() {
        ll_home = findViewById(R.id.app_ll_home_HomeActivity);
        iv_home = findViewById(R.id.app_iv_home_HomeActivity);
        tv_home = findViewById(R.id.app_tv_home_HomeActivity);
        ll_subject = findViewById(R.id.app_ll_subject_HomeActivity);
        iv_subject = findViewById(R.id.app_iv_subject_HomeActivity);
        tv_subject = findViewById(R.id.app_tv_subject_HomeActivity);
        ll_study = findViewById(R.id.app_ll_study_HomeActivity);
        iv_study = findViewById(R.id.app_iv_study_HomeActivity);
        tv_study = findViewById(R.id.app_tv_study_HomeActivity);
        ll_mine = findViewById(R.id.app_ll_mine_HomeActivity);
        iv_mine = findViewById(R.id.app_iv_mine_HomeActivity);
        tv_mine = findViewById(R.id.app_tv_mine_HomeActivity);
    }

    /**
     * First launch: only the home fragment is created, and the other tabs create theirs on first
     * click. Home starts selected, so its tab is the one made unclickable.
     */
    private void initFragment() {
        homeFragment = new HomeFragment();
        addFragment(homeFragment);
        showFragment(homeFragment);
        ll_home.setClickable(false);
        ll_subject.setClickable(true);
        ll_study.setClickable(true);
        ll_mine.setClickable(true);
    }

    private void addToList(Fragment f) {
        if (f != null) {
            fragmentList.add(f);
        }
    }

    @Override
    public void initData() {
        // Each tab handler follows the same order: reset all tabs, highlight this one, create the
        // fragment lazily, attach and show it, style the status bar, then disable clicks on this
        // tab so tapping the selected tab does nothing.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNormal();
                iv_home.setImageResource(R.mipmap.app_home_sel);
                tv_home.setTextColor(getResources().getColor(R.color.c1D65));
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                addFragment(homeFragment);
                showFragment(homeFragment);
                getImmersionBar()
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorPrimary)
                        .init();
                ll_home.setClickable(false);
                ll_subject.setClickable(true);
                ll_study.setClickable(true);
                ll_mine.setClickable(true);
            }
        });

        ll_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNormal();
                iv_subject.setImageResource(R.mipmap.app_subject_sel);
                tv_subject.setTextColor(getResources().getColor(R.color.c1D65));
                if (subjectFragment == null) {
                    subjectFragment = new SubjectFragment();
                }
                addFragment(subjectFragment);
                showFragment(subjectFragment);
                getImmersionBar()
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorPrimary)
                        .init();
                ll_subject.setClickable(false);
                ll_home.setClickable(true);
                ll_study.setClickable(true);
                ll_mine.setClickable(true);
            }
        });

        ll_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNormal();
                iv_study.setImageResource(R.mipmap.app_study_sel);
                tv_study.setTextColor(getResources().getColor(R.color.c1D65));
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                }
                addFragment(studyFragment);
                showFragment(studyFragment);
                getImmersionBar()
                        .statusBarDarkFont(true, 0.2f)
                        .fitsSystemWindows(true)
                        .statusBarColor(R.color.colorPrimary)
                        .init();
                ll_home.setClickable(true);
                ll_study.setClickable(false);
                ll_subject.setClickable(true);
                ll_mine.setClickable(true);
            }
        });

        ll_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNormal();
                iv_mine.setImageResource(R.mipmap.app_mine_sel);
                tv_mine.setTextColor(getResources().getColor(R.color.c1D65));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                addFragment(mineFragment);
                showFragment(mineFragment);
                // Unlike the other tabs, this one draws under a transparent status bar with light
                // icons; onResume repeats this choice.
                getImmersionBar()
                        .fitsSystemWindows(false)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .init();
                ll_home.setClickable(true);
                ll_study.setClickable(true);
                ll_mine.setClickable(false);
                ll_subject.setClickable(true);
            }
        });
    }

    /**
     * Puts every tab's icon and label back to the unselected look before the caller highlights
     * one.
     */
    private void changeNormal() {
        iv_home.setImageResource(R.mipmap.app_home_nor);
        iv_subject.setImageResource(R.mipmap.app_subject_nor);
        iv_study.setImageResource(R.mipmap.app_study_nor);
        iv_mine.setImageResource(R.mipmap.app_mine_nor);
        tv_home.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_subject.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_study.setTextColor(getResources().getColor(R.color.c1D1E));
        tv_mine.setTextColor(getResources().getColor(R.color.c1D1E));
    }

    private void addFragment(Fragment f) {
        // executePendingTransactions runs the add at once. The fragment is then in the container
        // before showFragment's hide and show transactions, and a repeated call sees isAdded()
        // true and does nothing.
        if (!f.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.app_fl_HomeActivity, f).commit();
            getSupportFragmentManager().executePendingTransactions();
            fragmentList.add(f);
        }
    }

    private void showFragment(Fragment fragment) {
        // Every fragment other than the target is hidden, and any that is not homeFragment is also
        // removed from the container. Only home stays attached in the background, and a removed
        // tab is added again by addFragment on its next visit. Example: showing study while home
        // and subject are listed hides home, and removes and hides subject.
        for (Fragment f : fragmentList) {
            if (f != fragment) {
                if (f != homeFragment) {
                    getSupportFragmentManager().beginTransaction().remove(f).commit();
                }
                getSupportFragmentManager().beginTransaction().hide(f).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(fragment).commit();

    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    /**
     * Public entry that switches to the subject tab with the same steps as tapping it, for callers
     * outside the tab bar.
     */
    public void goSubject() {
        changeNormal();
        iv_subject.setImageResource(R.mipmap.app_subject_sel);
        tv_subject.setTextColor(getResources().getColor(R.color.c1D65));
        if (subjectFragment == null) {
            subjectFragment = new SubjectFragment();
        }
        addFragment(subjectFragment);
        showFragment(subjectFragment);
        getImmersionBar()
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
        ll_subject.setClickable(false);
        ll_home.setClickable(true);
        ll_study.setClickable(true);
        ll_mine.setClickable(true);
    }

    /**
     * Same as goSubject, for the study tab.
     */
    public void goStudy() {
        changeNormal();
        iv_study.setImageResource(R.mipmap.app_study_sel);
        tv_study.setTextColor(getResources().getColor(R.color.c1D65));
        if (studyFragment == null) {
            studyFragment = new StudyFragment();
        }
        addFragment(studyFragment);
        showFragment(studyFragment);
        getImmersionBar()
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();
        ll_home.setClickable(true);
        ll_study.setClickable(false);
        ll_subject.setClickable(true);
        ll_mine.setClickable(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the screen. Example: with mExitTime at 0, a press
        // at 10000 ms shows the toast and stores 10000. A press at 11500 ms comes 1500 ms later
        // and finishes, while one at 12500 would show the toast again. Returning true keeps the
        // default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast("再按一次退出应用程序");
                mExitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
