/*
 * Drives the splash screen, the update screen and the intro under Robolectric, with a
 * BackendServer that AppTestSupport starts before each test and stops after it. Before each
 * launch, a test sets flags in the BaseSp singleton: privacy consent, first run, reset password,
 * and the token that AppTestSupport.login stores. It then asserts which screen the splash routes
 * to, or that it does not route. The helpers launch, splash, routed and next advance the main
 * looper's clock in 100 ms steps. They stop once the splash is finishing or has started another
 * activity.
 */
package com.allenex.app.dongaoet;

import static com.allenex.app.dongaoet.AppTestSupport.nextStarted;
import static com.allenex.app.dongaoet.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.allenex.app.dongaoet.update.UpdateAcitvity;
import com.allenex.lib.base_module.data.BaseSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

/** The splash (privacy, version check, routing), the update screen, the intro. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Download address the backend offers with a version. The optional-update test expects it back
     * as the data of the ACTION_VIEW intent the confirm button starts.
     */
    private static final String APK = "http://127.0.0.1:8787/download/dongaoet-1.0.3.apk";

    /**
     * Handle returned by startBackend. Tests use it to change the version the backend offers
     * before they launch the splash.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
    }

    @Test
    public void splashAsksPrivacyUntilAgreedThenRoutesToIntro() {
        WelcomeActivity declined = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks the dialog's title and left button by their exact texts, so a change to the
        // privacy prompt's wording breaks this test.
        assertEquals("隐私保护提示", text(dialog.findViewById(R.id.widget_alert_title)));
        assertEquals("不同意并退出", text(dialog.findViewById(R.id.widget_alert_left)));
        dialog.findViewById(R.id.widget_alert_left).performClick();
        assertTrue(declined.isFinishing());
        // Declining leaves the first-privacy flag set, which is why the second launch below shows
        // the dialog again.
        assertTrue(BaseSp.getInstance().isFirstPrivacy());
        // Null means the splash never asked for permissions, because it finished before reaching
        // that step.
        assertNull(shadowOf(declined).getLastRequestedPermission());

        // next launch: asked again
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("我同意", text(dialog.findViewById(R.id.widget_alert_right)));
        dialog.findViewById(R.id.widget_alert_right).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(BaseSp.getInstance().isFirstPrivacy());
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(WelcomeActivity.PERMISSION_LIST), Arrays.asList(request.requestedPermissions));
        // One result per requested permission, all set to granted, so the array length matches
        // whatever PERMISSION_LIST holds.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        assertEquals(IntroActivity.class.getName(), routed(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateOpensUpdateScreenAndLaterResumesRouting() {
        // No first-run flag is cleared here and the test does not log in, so once the update
        // screen is cancelled the splash should route to login.
        server.setOfferedVersion("4", "0", APK, "1.0.3：新功能");
        BaseSp.getInstance().setFirstIn(false);
        WelcomeActivity splash = splash();
        Intent update = next(splash);
        assertEquals(UpdateAcitvity.class.getName(), update.getComponent().getClassName());
        // The default true makes this assert fail if the extra is missing, so the test cannot pass
        // by accident.
        assertFalse(update.getBooleanExtra("isForceUpdate", true));
        // The splash stays alive while the update screen is open; routing resumes only after the
        // update screen is cancelled.
        assertFalse(splash.isFinishing());

        UpdateAcitvity screen = Robolectric.buildActivity(UpdateAcitvity.class, update).setup().get();
        assertEquals("1.0.3：新功能", text(screen.findViewById(R.id.update_content)));
        screen.findViewById(R.id.update_confirm).performClick();
        Intent download = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(APK, download.getDataString());

        screen.findViewById(R.id.update_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), routed(splash));
    }

    @Test
    public void forcedUpdateCannotBeLeftAndBadUrlRoutesOnWithToast() {
        // Same address as the optional case, but the extra read below comes back true, so the
        // screen must hide cancel and ignore back.
        server.setOfferedVersion("4", "1", APK, "必须更新");
        BaseSp.getInstance().setFirstIn(false);
        WelcomeActivity splash = splash();
        Intent update = next(splash);
        assertTrue(update.getBooleanExtra("isForceUpdate", false));
        UpdateAcitvity screen = Robolectric.buildActivity(UpdateAcitvity.class, update).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.update_cancel).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // Three seconds of clock with the update screen still open; the splash must neither finish
        // nor start anything meanwhile.
        idle(3000);
        assertFalse(splash.isFinishing());
        assertNull(nextStarted(splash));

        // the url must hold both "http" and "apk"
        for (String bad : new String[]{"ftp://127.0.0.1/dongaoet-1.0.3.apk", "http://127.0.0.1:8787/dongaoet.zip"}) {
            // An empty update text is enough here, since the route taken depends only on the
            // address check.
            server.setOfferedVersion("4", "0", bad, "");
            // Resets the toast record so the wait below matches this round's toast and not the
            // previous one's.
            ShadowToast.reset();
            WelcomeActivity s = splash();
            // Waits for the toast shown for a rejected address, then gives the splash a second of
            // clock before checking it has not finished.
            waitUntil(() -> "版本更新地址出错了！！！".equals(ShadowToast.getTextOfLatestToast()));
            idle(1000);
            assertFalse(bad, s.isFinishing());
            assertEquals(bad, LoginActivity.class.getName(), routed(s));
        }
    }

    @Test
    public void splashRoutesFirstRunThenNoTokenThenResetFlagThenHome() {
        BaseSp sp = BaseSp.getInstance();
        sp.setFirstIn(false);
        ActivityController<WelcomeActivity> left = launch();        // left by back before it routes
        // Waits until the splash's handler holds a message with what -1. Back is then pressed
        // while routing is still pending, not before it is queued.
        waitUntil(() -> left.get().handler.hasMessages(-1));
        left.get().onBackPressed();
        // Runs the rest of the lifecycle, so destroying the splash must drop the pending route;
        // the three idle seconds after it prove nothing is started.
        left.pause().stop().destroy();
        idle(3000);
        assertNull(nextStarted(left.get()));
        // The flags are left as they were set above: first run off, consent given, no token. The
        // splash therefore routes to login.
        assertEquals(LoginActivity.class.getName(), routed(splash()));
        // Logging in stores a token. From here on, the first-run and reset-password flags alone
        // decide between intro, reset password and home.
        AppTestSupport.login(AppTestSupport.USER, AppTestSupport.PASSWORD);
        sp.setFirstIn(true);
        assertEquals(IntroActivity.class.getName(), routed(splash()));
        sp.setFirstIn(false);
        sp.setResetPassWord(false);
        assertEquals(ResetPasswordActivity.class.getName(), routed(splash()));
        sp.setResetPassWord(true);
        assertEquals(HomeActivity.class.getName(), routed(splash()));
    }

    @Test
    public void introLastSlideClearsFirstRunAndGoesToLoginOrHome() {
        // Runs on a fresh BaseSp without a login, so the intro's button leads to login. The next
        // call repeats it with a token and expects home.
        assertEquals(LoginActivity.class.getName(), lastSlide());
        assertFalse(BaseSp.getInstance().isFirstIn());
        AppTestSupport.login(AppTestSupport.USER, AppTestSupport.PASSWORD);
        BaseSp.getInstance().setFirstIn(true);
        assertEquals(HomeActivity.class.getName(), lastSlide());
        assertFalse(BaseSp.getInstance().isFirstIn());
    }

    /** Swipes the intro to its last slide and taps its button; the screen it opens. */
    private static String lastSlide() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.intro_view_pager);
        // The intro must have exactly three slides; index 2 below is the last one.
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without smooth scrolling, and idle(0) then runs the queued work without moving the
        // clock on.
        pager.setCurrentItem(2, false);
        idle(0);
        intro.findViewById(R.id.guide4_bt).performClick();
        assertTrue(intro.isFinishing());
        return nextStarted(intro).getComponent().getClassName();
    }

    /** A later launch: consent given before, the permissions granted. */
    private static WelcomeActivity splash() {
        return launch().get();
    }

    private static ActivityController<WelcomeActivity> launch() {
        // Marks consent as already given and grants every listed permission, so the splash skips
        // both the dialog and the permission request and goes straight to the version check.
        BaseSp.getInstance().setFirstPrivacy(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WelcomeActivity.PERMISSION_LIST);
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    /** Lets the clock run until the splash has routed; the screen it routed to. */
    private static String routed(Activity splash) {
        // Each poll moves the clock 100 ms. Finishing is the sign that the splash has started its
        // target, because it finishes itself when it routes.
        waitUntil(() -> {
            idle(100);
            return splash.isFinishing();
        });
        return nextStarted(splash).getComponent().getClassName();
    }

    /** Lets the clock run until the activity has started another. */
    private static Intent next(Activity activity) {
        // For screens started while the splash keeps running, such as the update screen, so it
        // polls for a started intent instead of for finishing.
        waitUntil(() -> {
            idle(100);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return nextStarted(activity);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
