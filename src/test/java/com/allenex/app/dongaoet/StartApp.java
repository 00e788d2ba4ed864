package com.allenex.app.dongaoet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.app.dongaoet.utils.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under its host, Robolectric: starts the backend stand-in, launches the launcher
 * {@link WelcomeActivity} as on a first launch and prints what each screen it reaches shows: the
 * privacy dialog, then (after "我同意" and the permissions granted) the routing on through the
 * intro, the login with a seeded account, and home. Not part of the test suite (README):
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppTestSupport.startBackend();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            print("WelcomeActivity", welcome.getWindow().getDecorView());
            // The privacy dialog is the latest one shown by the time setup() returns, before
            // anything is clicked.
            Dialog privacy = ShadowDialog.getLatestDialog();
            print("privacy dialog", privacy.getWindow().getDecorView());
            click(privacy.getWindow().getDecorView(), "我同意");
            // the user grants what the system's permission dialog asks for
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WelcomeActivity.PERMISSION_LIST);
            // Delivers the result the system would send once its dialog closes, with request code
            // 100 and a single granted entry.
            welcome.onRequestPermissionsResult(100, WelcomeActivity.PERMISSION_LIST,
                    new int[]{PackageManager.PERMISSION_GRANTED});

            Activity intro = follow(welcome);
            ViewPager pager = intro.findViewById(R.id.intro_view_pager);
            // Starts at 1 because follow() has already printed the first slide; slide i is printed
            // as "slide i+1".
            for (int i = 1; i < pager.getAdapter().getCount(); i++) { // the user swipes on
                pager.setCurrentItem(i);
                // Gives the pager time to attach the slide's fragment; otherwise getView() at the
                // next line can still be null.
                sleepAndIdle();
                print("IntroActivity, slide " + (i + 1), ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
            }
            intro.findViewById(R.id.guide4_bt).performClick();
            Activity login = follow(intro);
            View form = login.getWindow().getDecorView();
            ((EditText) login.findViewById(R.id.app_bet_telephone_LoginActivity)).setText(AppTestSupport.USER);
            ((EditText) login.findViewById(R.id.app_bet_password_LoginActivity)).setText(AppTestSupport.PASSWORD);
            ((EditText) login.findViewById(R.id.app_bet_code_LoginActivity)).setText(Code.getInstance().getCode());
            ((CheckBox) login.findViewById(R.id.app_cb_LoginActivity)).setChecked(true);
            print("LoginActivity, filled in", form);
            login.findViewById(R.id.app_btv_login_LoginActivity).performClick();
            follow(login);
        } finally {
            AppTestSupport.stopBackend();
        }
    }

    /** Waits until the activity starts the next screen, builds it and prints it. */
    private static Activity follow(Activity from) {
        AppTestSupport.waitUntil(() -> {
            Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) { // the system's permission dialog
                Shadows.shadowOf(from).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type;
        try {
            // Only explicit intents reach here, so the component names the activity class to
            // build.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The started intent is passed on so the next screen sees its extras, as on a device.
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        sleepAndIdle();
        print(type.getSimpleName(), next.getWindow().getDecorView());
        return next;
    }

    /**
     * Waits about 1.5 s of wall time through waitUntil, so delayed work posted by the new screen
     * has run before it is printed.
     */
    private static void sleepAndIdle() {
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Prints a header for the screen, then each of its visible texts indented.
     */
    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
    }

    /** The texts a user sees: each shown text view's text, or its hint while empty. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing under it is listed.
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                // Field contents and hints are bracketed so they can be told apart from labels.
                out.add(tv instanceof EditText ? "[" + tv.getText() + "]" : tv.getText().toString());
            } else if (tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the shown text view with that text. */
    private static boolean click(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof ViewGroup) {
            // Walks children from last to first, so the child drawn on top wins when two views
            // carry the same text.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Only views with a click listener count, so a plain label with the same text is never
        // taken.
        if (view instanceof TextView && view.hasOnClickListeners()
                && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        return false;
    }
}
