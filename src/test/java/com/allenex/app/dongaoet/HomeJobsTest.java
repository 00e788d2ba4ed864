/*
 * Runs the home screen and its tabs under Robolectric against the local backend on port 8787,
 * after a session has been made through the app's own login call. openHome starts HomeActivity and
 * waits for the home data; the helpers then lay the window out at 1080 by 1920 so that pagers and
 * lists create their children, find rows, dialogs, visible fragments and state views, and read
 * texts. Each test walks one tab (tab bar, home, subjects, study, course detail, mine) through
 * taps and checks the started intents, shown fragments and texts. The last test stops and restarts
 * the backend to drive the error, retry and empty states.
 */
package com.allenex.app.dongaoet;

import static com.allenex.app.dongaoet.AppTestSupport.nextStarted;
import static com.allenex.app.dongaoet.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.app.dongaoet.fragment.HomeFragment;
import com.allenex.app.dongaoet.fragment.MineFragment;
import com.allenex.app.dongaoet.fragment.StudyFragment;
import com.allenex.app.dongaoet.fragment.SubjectFragment;
import com.allenex.lib.view.emptyview.EmptyViewLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/** The home tabs (tab bar, home, subjects, study, course detail, mine). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The address every expected URL starts with; its port matches AppTestSupport.PORT, where the
     * backend listens.
     */
    private static final String BASE = "http://127.0.0.1:8787/";

    /**
     * Kept so a test can recreate the activity; home is then read again from it.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    /** Logged in, HomeActivity started; with the backend up, waits for the home data. */
    private void openHome(boolean backendDown) {
        // The session is made before the activity starts, so HomeActivity loads its data as a
        // signed-in user.
        AppTestSupport.login(AppTestSupport.USER, AppTestSupport.PASSWORD);
        if (backendDown) {
            // Stopping the backend only after login leaves a valid session whose data requests
            // fail, which is how the error state is reached.
            AppTestSupport.stopBackend();
        }
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
        if (!backendDown) {
            // The partner title is the last thing the home answer fills in, so its text marks that
            // the data has arrived.
            waitUntil(() -> "示例合作企业".equals(text(R.id.app_home_title_HomeFragment)));
        }
    }

    /** Lays the window out so that pagers and lists make their children. */
    private void layout() {
        View root = home.getWindow().getDecorView();
        // Measures the decor view at exactly 1080 by 1920 and lays it out at that size, then runs
        // the main looper so posted work, such as pagers adding pages, is done.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
    }

    /** The stand-in restarts with its seed state, so the session is made again. */
    private static void backendBack() {
        AppTestSupport.startBackend();
        AppTestSupport.login(AppTestSupport.USER, AppTestSupport.PASSWORD);
    }

    private String text(int id) {
        return textOf(home.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id under root (the shown one, for the state views). */
    private static String textOf(View root, int id) {
        // For a state layout, only the visible state child is searched, because the error views
        // share ids and a plain findViewById could return a hidden one.
        View v = root instanceof EmptyViewLayout ? shownStateChild((EmptyViewLayout) root, id) : root.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private void tap(int id) {
        // The looper is run after the click so fragment transactions and posted work take effect
        // before the checks.
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Returns the first fragment of the type that is currently visible, so a hidden tab
        // fragment counts as not shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row of a list (laid out first), or the given child view inside it. */
    private View row(RecyclerView rv, int position, int childId) {
        // Lays out first, because a list with no layout has no view holder for the position and
        // the lookup would return null; childId 0 asks for the whole row.
        layout();
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return childId == 0 ? item : item.findViewById(childId);
    }

    /** Pulls the home page down past its header and lets go; the refresh header. */
    private View pull() {
        SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        layout();
        long t = android.os.SystemClock.uptimeMillis();
        // One down at y 100, ten moves from 150 to 600 in steps of 50, then up at 600: a 500-pixel
        // drag, far enough past the header to start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 600, 0));
        // The first child of the refresh layout is the header view, returned so callers can watch
        // it hide again.
        return refresh.getChildAt(0);
    }

    private static String tabs(TabLayout tl) {
        // Joins the tab texts with commas, so two tabs give, for example, "A,B"; no tabs give an
        // empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < tl.getTabCount(); i++) {
            b.append(i == 0 ? "" : ",").append(tl.getTabAt(i).getText());
        }
        return b.toString();
    }

    /** The shown dialog fragment "CenterDialog", or null. */
    private DialogFragment centerDialog() {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("CenterDialog");
        // Null both when no fragment has the tag and when it has been removed, so tests can wait
        // for a dialog to close.
        return f instanceof DialogFragment && f.isAdded() ? (DialogFragment) f : null;
    }

    private View centerDialogView() {
        // Showing a dialog fragment is asynchronous, so this waits for the fragment and its dialog
        // before returning the dialog's window.
        waitUntil(() -> centerDialog() != null && centerDialog().getDialog() != null);
        return centerDialog().getDialog().getWindow().getDecorView();
    }

    /** The list with this id in the first page of a tab's pager (a child fragment). */
    private RecyclerView firstPageList(Fragment tab, int id) {
        layout();
        // Lays out so the pager creates its pages, then takes the first child fragment of the tab,
        // which holds the first page.
        return tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(id);
    }

    private static EmptyViewLayout states(View content) {
        // The content view's parent is the state layout that switches between content, error and
        // empty views.
        return (EmptyViewLayout) content.getParent();
    }

    /** The shown state view's retry button (the error views share the ids). */
    private static View shownStateChild(EmptyViewLayout states, int id) {
        // Searching starts at index 1, so the first child is never returned; a child counts only
        // while it is visible and holds the id.
        for (int i = 1; i < states.getChildCount(); i++) {
            View state = states.getChildAt(i);
            if (state.getVisibility() == View.VISIBLE && state.findViewById(id) != null) {
                return state.findViewById(id);
            }
        }
        return null;
    }

    private static String asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            // The \A delimiter matches only at the start of input, so the first token is the whole
            // file.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private void assertOpensDetail(Intent started, String extra, Object value) {
        assertEquals(SubjectDetailActivity.class.getName(), started.getComponent().getClassName());
        // The extra is compared with equals, so its type matters: a String "102" does not equal a
        // number 102.
        assertEquals(value, started.getExtras().get(extra));
    }

    // ------------------------------------------------------------------ tab bar

    @Test
    public void tabBarSwitchesTabsAndBackTwiceExits() {
        // The home tab starts shown, and its own button is not clickable.
        openHome(false);
        assertNotNull(shown(HomeFragment.class));
        assertFalse(home.findViewById(R.id.app_ll_home_HomeActivity).isClickable());

        int[] tabIds = {R.id.app_ll_subject_HomeActivity, R.id.app_ll_study_HomeActivity,
                R.id.app_ll_mine_HomeActivity, R.id.app_ll_home_HomeActivity};
        Class<?>[] fragments = {SubjectFragment.class, StudyFragment.class, MineFragment.class, HomeFragment.class};
        // Each tap must leave exactly the tapped tab unclickable and its fragment alone visible,
        // checked over all four tabs.
        for (int t = 0; t < tabIds.length; t++) {
            tap(tabIds[t]);
            for (int i = 0; i < tabIds.length; i++) {
                // only the current tab refuses taps; only its page is shown
                assertEquals(i != t, home.findViewById(tabIds[i]).isClickable());
                assertEquals(i == t, shown(fragments[i].asSubclass(Fragment.class)) != null);
            }
        }

        // recreated (a rotation, a process restart) on the mine tab: its pages are kept
        tap(R.id.app_ll_mine_HomeActivity);
        // After recreating, the fragment manager restores the mine page, and switching tabs must
        // still show one page at a time.
        homeController.recreate();
        home = homeController.get();
        assertNotNull(shown(MineFragment.class));
        tap(R.id.app_ll_home_HomeActivity);
        assertNotNull(shown(HomeFragment.class));
        assertNull(shown(MineFragment.class));

        // The first back press is consumed and only shows a toast; the second one finishes the
        // activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出应用程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    // ------------------------------------------------------------------ home

    @Test
    public void homeShowsPartnerBannerMenuCoursesTeachersAndRefreshes() {
        openHome(false);
        HomeFragment page = shown(HomeFragment.class);

        // banner: a tap opens its link
        layout();
        ViewGroup banner = home.findViewById(R.id.app_banner_HomeFragment);
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        // The banner's first child is its pager; its first page holds a full link, which is
        // started as a view intent.
        pager.getChildAt(0).performClick();
        Intent link = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BASE + "webapp/banner/1", link.getDataString());
        // With checking on, Robolectric refuses intents that no activity resolves, so the link
        // without a scheme starts nothing; checking is then turned off again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pager.getChildAt(1).performClick();                  // a link without a scheme: no app opens it
        assertNull(nextStarted(home));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // menu grid: learning rules dialog, two "no data yet" toasts
        GridView menu = home.findViewById(R.id.app_gv_menu_HomeFragment);
        // Four menu items: index 0 goes to study, 1 and 2 only toast, and 3 opens the learning
        // rules dialog.
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(3).findViewById(R.id.app_ll_menuitem).performClick();
        View rules = centerDialogView();
        // The dialog shows the rules as the backend seeds them, read from the shown dialog's own
        // window.
        assertEquals("80%", textOf(rules, R.id.app_dialog_studyRatio_LearnRuleDialog));
        assertEquals("不允许拖动", textOf(rules, R.id.app_dialog_isDrag_LearnRuleDialog));
        assertEquals("时间间隔弹窗", textOf(rules, R.id.app_dialog_popUpQuestionType_LearnRuleDialog));
        assertEquals("300秒", textOf(rules, R.id.app_dialog_popUpWindowInterval_LearnRuleDialog));
        rules.findViewById(R.id.app_ok_LearnRuleDialog).performClick();
        // Clicking OK dismisses the dialog, so it is waited on until no added fragment carries the
        // tag.
        waitUntil(() -> centerDialog() == null);
        menu.getChildAt(1).findViewById(R.id.app_ll_menuitem).performClick();
        assertEquals("暂无我的考核信息", ShadowToast.getTextOfLatestToast());
        menu.getChildAt(2).findViewById(R.id.app_ll_menuitem).performClick();
        assertEquals("暂无我的成就信息", ShadowToast.getTextOfLatestToast());

        // special-course tabs: at most three per tab, a tap opens the course
        assertEquals("会计实务,税务专题", tabs(home.findViewById(R.id.app_tl_HomeFragment)));
        RecyclerView courses = firstPageList(page, R.id.app_rv_special_SpecialFragment);
        // Three courses in the first tab, the most a tab shows; the second one, opened below, has
        // id "102".
        assertEquals(3, courses.getAdapter().getItemCount());
        row(courses, 1, R.id.app_rl_specialItem).performClick();
        assertOpensDetail(nextStarted(home), "specialId", "102");

        // teachers: a tap opens the teacher card
        RecyclerView teachers = home.findViewById(R.id.app_rv_teacher_HomeFragment);
        // The second teacher row opens the teacher card dialog, which is then closed with its
        // close control.
        assertEquals(3, teachers.getAdapter().getItemCount());
        row(teachers, 1, R.id.app_rl_teacheritem).performClick();
        View card = centerDialogView();
        assertEquals("赵老师", textOf(card, R.id.app_btv_teacherName_TeacherDialog));
        card.findViewById(R.id.app_ll_del_TeacherDialog).performClick();
        waitUntil(() -> centerDialog() == null);

        // search button
        tap(R.id.app_home_button_HomeFragment);
        Intent search = nextStarted(home);
        assertEquals(SubjectDetailActivity.class.getName(), search.getComponent().getClassName());
        // Search opens the detail screen with a URL ending in the web app's search path.
        assertTrue(search.getStringExtra("url").endsWith("/webapp/searchList"));

        // pull to refresh: the header shows until the new answer has been handled
        View header = pull();
        // Right after the pull, the header is visible; it hides once the refresh answer has been
        // handled.
        assertTrue(header instanceof ClassicsHeader && header.getVisibility() == View.VISIBLE);
        waitUntil(() -> header.getVisibility() == View.GONE);

        // menu "go to study", then "more" opens subjects
        layout();
        menu.getChildAt(0).findViewById(R.id.app_ll_menuitem).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(StudyFragment.class));
        tap(R.id.app_ll_home_HomeActivity);
        // The more link switches to the subjects tab, which then refuses taps like any current
        // tab.
        tap(R.id.app_more_HomeFragment);
        assertNotNull(shown(SubjectFragment.class));
        assertFalse(home.findViewById(R.id.app_ll_subject_HomeActivity).isClickable());
    }

    // ------------------------------------------------------------------ subjects

    @Test
    public void subjectsListPartnersAndTheirCategoryTabsOpenACourse() {
        openHome(false);
        tap(R.id.app_ll_subject_HomeActivity);
        TabLayout tabs = home.findViewById(R.id.app_tabLayout_subjectFragment);
        // The category tabs come from the server, so their count is waited for.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("必修课,选修课", tabs(tabs));
        RecyclerView partners = home.findViewById(R.id.app_rv_type_subjectFragment);
        assertEquals(3, partners.getAdapter().getItemCount());

        // the first tab: its stages (shown with their headers) and courses; a course opens it
        SubjectFragment page = shown(SubjectFragment.class);
        // Two stages in the first tab; each row holds its own course list, whose second course has
        // id "102".
        RecyclerView stages = firstPageList(page, R.id.app_rv_stagelist_SubjectListFragment);
        assertEquals(2, stages.getAdapter().getItemCount());
        View stage = row(stages, 0, 0);
        assertEquals("基础阶段", textOf(stage, R.id.app_tv_stagename_StagelistAdapter));
        RecyclerView stageCourses = stage.findViewById(R.id.app_rv_subjectlist_StagelistAdapter);
        row(stageCourses, 1, 0).performClick();
        assertOpensDetail(nextStarted(home), "specialId", "102");

        // picking another partner loads its tabs
        row(partners, 1, R.id.app_tv_type_SubjectTypeAdapter).performClick();
        waitUntil(() -> "流转税,所得税".equals(tabs(tabs)));
    }

    // ------------------------------------------------------------------ study

    @Test
    public void studyShowsTasksAndSelectedCoursesAndTheEmptyPanelLeadsToSubjects() {
        openHome(false);
        tap(R.id.app_ll_study_HomeActivity);
        TabLayout tabs = home.findViewById(R.id.app_tabLayout_studyFragment);
        // The study tab loads from the server; its tab texts show that the data has arrived.
        waitUntil(() -> "必修课,选修课".equals(tabs(tabs)));
        StudyFragment page = shown(StudyFragment.class);
        RecyclerView top = home.findViewById(R.id.app_rv_top_studyFragment);
        RecyclerView left = home.findViewById(R.id.app_rv_left_studyFragment);
        // Two menus at the top and three tasks at the left; the time bar shows the selected task's
        // period.
        assertEquals(2, top.getAdapter().getItemCount());
        assertEquals(3, left.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.app_ll_time_studyFragment).getVisibility());
        assertEquals("2024-01-01 至 2024-12-31", text(R.id.app_tv_time_studyFragment));

        // a course of the task opens its detail with the task
        RecyclerView list = firstPageList(page, R.id.app_rv_rightbottom_studymenuFragment);
        // The first course of the task opens the detail screen with both the course id and the
        // task id.
        row(list, 0, 0).performClick();
        Intent course = nextStarted(home);
        assertOpensDetail(course, "specialId", "101");
        assertEquals("1", course.getStringExtra("taskId"));

        // another task
        row(left, 1, R.id.app_tv_type_SubjectTypeAdapter).performClick();
        waitUntil(() -> "入职必学".equals(tabs(tabs)));
        assertEquals("2024-03-01 至 2024-06-30", text(R.id.app_tv_time_studyFragment));

        // the other menu: the selected courses, no task list, no time bar
        row(top, 1, R.id.app_tv_type_TopAdapter).performClick();
        waitUntil(() -> "流转税".equals(tabs(tabs)));
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.app_ll_time_studyFragment).getVisibility());

        // a task without courses shows the empty panel; its "study" button goes to subjects
        row(top, 0, R.id.app_tv_type_TopAdapter).performClick();
        waitUntil(() -> "必修课,选修课".equals(tabs(tabs)));
        row(left, 2, R.id.app_tv_type_SubjectTypeAdapter).performClick();
        waitUntil(() -> home.findViewById(R.id.app_ll_empty_studymenuFragment).getVisibility() == View.VISIBLE);
        assertEquals("企业没有给您分配任务课程哦～", text(R.id.app_tv_tip1_studymenuFragment));
        // The empty panel's study button switches to the subjects tab.
        tap(R.id.app_tv_study_studymenuFragment);
        assertNotNull(shown(SubjectFragment.class));
    }

    // ------------------------------------------------------------------ course detail

    @Test
    public void courseDetailLoadsTheUrlOrTheCoursePageOfTheWebApp() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Each row gives url, specialId, taskId and the expected page: without a url the course
        // page is built from specialId, and taskId is added only when given, so "102" with "1"
        // gives ...specialId=102&taskId=1.
        String[][] cases = {
                // extras: url / specialId / taskId -> the page
                {null, "101", null, BASE + "webapp/specialDetail?specialId=101"},
                {null, "102", "1", BASE + "webapp/specialDetail?specialId=102&taskId=1"},
                {BASE + "webapp/tool/faq", null, null, BASE + "webapp/tool/faq"},
        };
        for (String[] c : cases) {
            Intent intent = new Intent(app, SubjectDetailActivity.class)
                    .putExtra("url", c[0]).putExtra("specialId", c[1]).putExtra("taskId", c[2]);
            SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
            WebView web = detail.findViewById(R.id.subject_detail_web_view);
            assertEquals(c[3], shadowOf(web).getLastLoadedUrl());
            // the toolbar shows the page's title
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "课程页");
            assertEquals("课程页", textOf(detail.getWindow().getDecorView(), R.id.tv_title));
        }
    }

    // ------------------------------------------------------------------ mine

    @Test
    public void mineShowsTheUserAndToolsAndOpensItsScreens() throws IOException {
        openHome(false);
        tap(R.id.app_ll_mine_HomeActivity);
        // The user's name and phone come from the server, so the name is waited for.
        waitUntil(() -> "李四".equals(text(R.id.mine_header_top_name)));
        assertEquals("13800000002", text(R.id.mine_header_top_phone));
        // the avatar replaces the placeholder (which Glide shows untransformed, also on error)
        ImageView avatar = home.findViewById(R.id.mine_header_top_avatar);
        // The avatar counts as loaded once its drawable's width differs from the placeholder
        // image's width.
        int placeholderWidth = home.getResources().getDrawable(R.mipmap.app_information_pic_head).getIntrinsicWidth();
        waitUntil(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() != placeholderWidth);

        RecyclerView tools = home.findViewById(R.id.app_rv_tool);
        // The tool list's adapter is only set once its data arrives, so it is waited for before
        // rows are read.
        waitUntil(() -> tools.getAdapter() != null);
        assertEquals(3, tools.getAdapter().getItemCount());
        assertEquals("政策法规", textOf(row(tools, 0, 0), R.id.fruit_name));
        row(tools, 0, 0).performClick();
        assertOpensDetail(nextStarted(home), "url", BASE + "webapp/tool/policy");
        row(tools, 1, 0).performClick();
        // The second tool is a PDF, opened in the bundled viewer with the file's address as its
        // parameter.
        assertOpensDetail(nextStarted(home), "url",
                "file:///android_asset/pdfjs/web/viewer.html?file=" + BASE + "files/handbook.pdf");
        // the bundled viewer: the files its page names, the ones its script loads from ../build/
        String viewer = asset("pdfjs/web/viewer.html");
        for (String name : new String[] {"pdf.viewer.js", "viewer.css", "locale/locale.properties"}) {
            assertTrue(name, viewer.contains("\"" + name + "\"") && !asset("pdfjs/web/" + name).isEmpty());
        }
        String script = asset("pdfjs/web/pdf.viewer.js");
        for (String name : new String[] {"pdf.worker.js", "pdf.sandbox.js"}) {
            assertTrue(name, script.contains("\"../build/" + name + "\"") && !asset("pdfjs/build/" + name).isEmpty());
        }
        assertTrue(script.contains("[\"null\",\"file://\",")); // the WebView's file:// origin is a hosted one

        tap(R.id.mine_header_top_editor_container);
        Intent edit = nextStarted(home);
        assertEquals(InformationActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the user's data as a serializable extra.
        assertNotNull(edit.getSerializableExtra("message"));
        tap(R.id.mine_security_layout);
        assertEquals(SecurityActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        tap(R.id.mine_setup_layout);
        assertEquals(SetUpActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Earlier toasts are cleared so that the count covers only the two taps below, each of
        // which shows one toast.
        ShadowToast.reset();
        tap(R.id.mine_header_center_one);
        tap(R.id.mine_header_center_two);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("后期支持该功能～", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ error and empty states

    @Test
    public void homeAndSubjectsShowNetErrorThenRetryAndAnEmptyPartner() {
        // Opened with the backend down, so the home data request fails and its error state is
        // shown.
        openHome(true);
        EmptyViewLayout homeStates = states(home.findViewById(R.id.home_empty));
        waitUntil(() -> shownStateChild(homeStates, R.id.empty_view_error_button) != null);
        assertEquals("网络异常", textOf(homeStates, R.id.empty_view_error_message));
        // The backend restarts with its seed state, so the session is made again before the retry
        // is tapped.
        backendBack();
        shownStateChild(homeStates, R.id.empty_view_error_button).performClick();
        waitUntil(() -> "示例合作企业".equals(text(R.id.app_home_title_HomeFragment)));
        assertTrue(homeStates.isShowingContent());

        AppTestSupport.stopBackend();
        // With the backend stopped again, a pull to refresh fails: the error state returns and the
        // header hides.
        View header = pull();                                // the pull fails: error, header gone
        waitUntil(() -> shownStateChild(homeStates, R.id.empty_view_error_button) != null);
        assertEquals(View.GONE, header.getVisibility());
        // Subjects load their own data on opening, so with the backend down that tab shows its own
        // error state.
        tap(R.id.app_ll_subject_HomeActivity);
        EmptyViewLayout subjectStates = states(home.findViewById(R.id.subject_empty));
        waitUntil(() -> shownStateChild(subjectStates, R.id.empty_view_error_button) != null);
        backendBack();
        shownStateChild(subjectStates, R.id.empty_view_error_button).performClick();
        TabLayout tabs = home.findViewById(R.id.app_tabLayout_subjectFragment);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertTrue(subjectStates.isShowingContent());

        // a partner without categories: the empty state with its message
        row(home.findViewById(R.id.app_rv_type_subjectFragment), 2, R.id.app_tv_type_SubjectTypeAdapter).performClick();
        waitUntil(() -> shownStateChild(subjectStates, R.id.empty_view_empty_message) != null);
        assertEquals("暂无专题数据～", textOf(subjectStates, R.id.empty_view_empty_message));
    }
}
