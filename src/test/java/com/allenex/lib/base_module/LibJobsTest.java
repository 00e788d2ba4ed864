/*
 * Exercises the base library's building blocks under Robolectric: the paged and unpaged list
 * presenters, the drop-down menu in its activity and fragment forms, and the session-end dialogs.
 * Before each test, the RxJava io scheduler is swapped for trampoline, so requests run at once on
 * the calling thread. Results posted to the main thread then appear after idle() drains the
 * looper. Views are checked through texts(), which collects every shown TextView beneath a root.
 * Screens under test are either full activities or fragments placed into Host's frame.
 */
package com.allenex.lib.base_module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseContract;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.listview.nopage.NoPageContract;
import com.allenex.lib.base_module.view.listview.nopage.NoPageListPresenter;
import com.allenex.lib.base_module.view.listview.page.BasePageFragment;
import com.allenex.lib.base_module.view.listview.page.PageContract;
import com.allenex.lib.base_module.view.listview.page.PageListPresenter;
import com.allenex.lib.base_module.view.menu.BaseDropMenuActivity;
import com.allenex.lib.base_module.view.menu.BaseDropMenuConstract;
import com.allenex.lib.base_module.view.menu.BaseDropMenuPresenter;
import com.allenex.lib.base_module.view.menu.BaseDroupMenuFragment;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The base library's jobs for a caller and the session end. */
@RunWith(RobolectricTestRunner.class)
public class LibJobsTest {

    @Before
    public void syncIo() {
        // With trampoline in place of io, subscribeOn(io) work runs synchronously inside the call
        // that starts it, so a test needs no waiting beyond idling the main looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Restores the real schedulers so the trampoline swap does not carry over into other
        // tests.
        RxJavaPlugins.reset();
    }

    static void idle() {
        // Drains the main looper three times, so a task posted by a task that was itself posted
        // still runs before the caller checks the screen.
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first list with v first, then each child's subtree in child order; a view that is not
     * a ViewGroup yields only itself.
     */
    static List<View> all(View v) {
        List<View> out = new ArrayList<>(Arrays.asList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The texts on screen under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Takes shown TextViews only, empty ones included. A blank label counts as an entry, which
        // matters for the exact-list asserts.
        for (View c : all(v)) if (c instanceof TextView && c.isShown()) out.add(((TextView) c).getText().toString());
        return out;
    }

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this);
            // The frame gets a fixed id so that add() can place fragments into it.
            f.setId(android.R.id.custom);
            setContentView(f);
        }

        void add(Fragment f) {
            // commitNow attaches the fragment and builds its view before returning, so getView()
            // is usable right after add(). The idle then lets the fragment's first load land.
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, f).commitNow();
            idle();
        }
    }

    // ---- 24 paged list: 25 items in pages of 10
    public static class PageF extends BasePageFragment<String, PageF> {
        /**
         * Chooses what page() answers. "fail" gives an IOException, "ok" gives the items, and any
         * other value gives an empty page with total 0. The field starts at "fail", so the first
         * load shows the error view.
         */
        String mode = "fail";

        @Override protected int getItemLayout() { return android.R.layout.simple_list_item_1; }
        @Override protected void convertItem(BaseViewHolder h, String item) { ((TextView) h.itemView).setText(item); }
        /**
         * Starts the first load as soon as the fragment's data step runs; the load-more request is
         * driven by the list itself.
         */
        @Override public void initData() { mPresenter.getData(); }

        @Override
        protected PageListPresenter<String, PageF> initPresenter() {
            return new PageListPresenter<String, PageF>() {
                public Observable<PageContract.PageInfo<String>> requestObservable() { return page(1); }
                // The load-more request asks for the presenter's current page number, so the items
                // on that page follow whatever getCurrentPage returns at the time of the call.
                public Observable<PageContract.PageInfo<String>> requestLoadMoreObservable() { return page(getCurrentPage()); }
            };
        }

        Observable<PageContract.PageInfo<String>> page(int p) {
            if (mode.equals("fail")) return Observable.error(new IOException("down"));
            List<String> l = new ArrayList<>();
            // Page p covers items (p-1)*10 up to min(25, p*10)-1. Page 3, for example, runs i from
            // 20 to 24, which gives item20 to item24. In any mode other than "ok", the loop
            // condition is false from the start and the list stays empty.
            for (int i = (p - 1) * 10; mode.equals("ok") && i < Math.min(25, p * 10); i++) l.add("item" + i);
            return Observable.just(new PageContract.PageInfo<String>() {
                public List<String> getList() { return l; }
                // Reports 25 whenever the page has items and 0 otherwise. An empty refresh
                // therefore looks like an empty data set, not like the end of the list.
                public int getTotal() { return l.isEmpty() ? 0 : 25; }
            });
        }
    }

    @Test
    public void pagedList() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        PageF f = new PageF();
        h.add(f);
        RecyclerView r = f.getView().findViewById(R.id.recycler);
        // The failed first load must leave the error text as the only text in the list.
        assertEquals(Arrays.asList(h.getString(R.string.empty_view_data_error)), texts(r));
        f.mode = "ok";
        f.autoRefresh();                                   // retry: refresh
        idle();
        assertEquals("item0", texts(r).get(0));
        // Each pass scrolls to the last row and idles, which triggers one load-more. Five passes
        // cover the three pages, with some to spare.
        for (int i = 0; i < 5; i++) {                      // scrolled to its end, the list loads the next page
            r.scrollToPosition(r.getAdapter().getItemCount() - 1);
            idle();
        }
        List<String> t = texts(r);
        // The last row is the "no more" footer, so the last item sits second from the end.
        assertEquals("item24", t.get(t.size() - 2));
        assertEquals(26, r.getAdapter().getItemCount());   // 25 items and the "no more" row
        f.mode = "empty";
        f.autoRefresh();
        idle();
        assertEquals(Arrays.asList(h.getString(R.string.empty_view_empty)), texts(r));
    }

    // ---- 25 unpaged list
    @Test
    @SuppressWarnings("unchecked")
    public void unpagedList() {
        List<String> calls = new ArrayList<>();
        // A dynamic proxy for the view interface. It records each call as the method name followed
        // by its argument list (for example "initAdapter[[a, b]]"), and it returns null for every
        // call.
        NoPageContract.NoPageListView<String> view = (NoPageContract.NoPageListView<String>) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{NoPageContract.NoPageListView.class},
                (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : Arrays.asList(a)));
                    return null;
                });
        List<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        NoPageListPresenter<String, NoPageContract.NoPageListView<String>> p = new NoPageListPresenter<String, NoPageContract.NoPageListView<String>>() {
            public Observable<NoPageContract.NoPageInfo<String>> requestObservable() {
                // The lambda is the NoPageInfo. It hands out a copy of items, so clearing items
                // later does not touch the list passed to initAdapter earlier.
                return Observable.just(() -> new ArrayList<>(items));
            }
        };
        p.attachView(view);
        p.getData();
        idle();
        assertEquals(Arrays.asList("showLoading", "initAdapter[[a, b]]", "showContent"), calls);
        calls.clear();
        items.clear();
        p.getData();
        idle();
        // With no items, the presenter reports empty and never calls initAdapter or showContent.
        assertEquals(Arrays.asList("showLoading", "showEmpty"), calls);
    }

    // ---- 26 drop-down menu screen, as an activity and as a fragment
    public static class MenuP<V extends BaseDropMenuConstract.BaseDropMenuView> extends BaseDropMenuPresenter<V, String> {
        /**
         * Both hosts load the same fixed two items, a and b.
         */
        @Override protected Observable<List<String>> requestObservable() { return Observable.just(Arrays.asList("a", "b")); }
    }

    public static class MenuA extends BaseDropMenuActivity<MenuP<MenuA>, MenuA, String> {
        final List<String> heard = new ArrayList<>();
        @Override protected String showMenuText(String d) { return d; }
        /**
         * Records each item the menu reports as chosen, in order, so the test can check both the
         * first pick and the one after a click.
         */
        @Override protected IMenuChangeListener<String> getMenuChangeListener() { return heard::add; }
        @Override protected MenuP<MenuA> initPresenter() { return new MenuP<>(); }
    }

    public static class MenuF extends BaseDroupMenuFragment<MenuP<MenuF>, MenuF, String> {
        final List<String> heard = new ArrayList<>();
        @Override protected String showMenuText(String d) { return d; }
        @Override protected IMenuChangeListener<String> getMenuChangeListener() { return heard::add; }
        @Override protected MenuP<MenuF> initPresenter() { return new MenuP<>(); }
    }

    @Test
    public void dropMenu() {
        // The activity runs its load during setup; the idle lets the loaded items reach the title
        // and listener before checking.
        MenuA a = Robolectric.buildActivity(MenuA.class).setup().get();
        idle();
        checkMenu(a.getWindow().getDecorView(), a.heard);
        MenuF f = new MenuF();
        Robolectric.buildActivity(Host.class).setup().get().add(f);
        checkMenu(f.getView(), f.heard);
    }

    static void checkMenu(View root, List<String> heard) {
        TextView title = root.findViewById(R.id.menu_title);
        View menu = root.findViewById(R.id.menu_base_drop_down);
        // After loading, the title shows the first item, and the listener has heard exactly that
        // one pick.
        assertEquals("a", title.getText().toString());     // items loaded, the first one picked
        assertEquals(Arrays.asList("a"), heard);
        assertFalse(menu.isShown());
        title.performClick();
        idle();
        assertTrue(menu.isShown() && title.isSelected());
        assertEquals(Arrays.asList("a", "b"), texts(menu));
        ListView list = null;
        for (View v : all(menu)) if (v instanceof ListView) list = (ListView) v;
        // Clicks row 1, which holds "b". The title must change to it, the listener must append it,
        // and the menu must close with the title deselected.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("a", "b"), heard);
        assertEquals("b", title.getText().toString());
        assertFalse(menu.isShown() || title.isSelected());
    }

    // ---- 10 session end: 401 and 402 answers
    public static class SessionA extends BaseMvpActivity<BaseContract.BasePresenter<SessionA>, SessionA> {
        /**
         * No presenter, because the test feeds answers straight into RxUtils through answer().
         */
        @Override protected BaseContract.BasePresenter<SessionA> initPresenter() { return null; }
        @Override public int getLayoutId() { return R.layout.base_dialog_container; }
        @Override public void initView() { }
        @Override public void initData() { }

        /**
         * Builds a BaseBean with only the code set and sends it through simpleTransformer. Any
         * error is routed to SimpleDealThrowable bound to this activity, which shows the
         * session-end dialog; idle then lets that dialog appear.
         */
        void answer(int code) {
            BaseBean<String> b = new BaseBean<>();
            b.setCode(code);
            Observable.just(b).compose(RxUtils.simpleTransformer()).subscribe(d -> { }, new RxUtils.SimpleDealThrowable(this));
            idle();
        }
    }

    /**
     * Checks that the latest dialog shows the given text and that confirming it closes it and
     * starts an activity with the login action. It returns the dialog so the caller can tell it
     * apart from a later one.
     */
    static Dialog confirm(int textId, SessionA a) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(textId), ((TextView) d.findViewById(R.id.custom_dialog_content_tv)).getText().toString());
        d.findViewById(R.id.custom_dialog_confirm_tv).performClick();
        assertFalse(d.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.allenex.app.dongaoet.login", next.getAction());
        return d;
    }

    @Test
    public void sessionEnd() {
        SessionA a = Robolectric.buildActivity(SessionA.class).setup().get();
        BaseSp sp = BaseSp.getInstance();
        // Seeds a token and one extra key so the test can see that the session end clears more
        // than the token.
        sp.setToken("t");
        sp.setValueForKey("post", "p");
        a.answer(BaseBean.TOKEN_FAILURE);
        Dialog first = confirm(R.string.token_failure_login, a);
        assertEquals("", sp.getToken());
        assertEquals("", sp.getValueForKey("post"));        // everything cleared
        // Sets the token again, because the first answer cleared it; the second answer's clearing
        // is then checked the same way.
        sp.setToken("t");
        a.answer(BaseBean.OTHER_PLACE_LOGIN);               // view.userLoginOtherPlace(): BaseMvpActivity's dialog
        // The other-device answer must show a new dialog, not reuse the one confirmed above.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        confirm(R.string.other_machine_login, a);
        assertEquals("", sp.getToken());
    }
}
