/*
 * Drives the password login screen and the two agreement pages through Robolectric, with a backend
 * started before each test and stopped after it. Each login test builds a LoginActivity, fills its
 * three fields through the type and click helpers, taps the login button and reads the error text
 * or the next started screen. The session values kept in BaseSp show the outcome. The field-rule
 * test swaps RxJava's computation scheduler for a TestScheduler, and tearDown removes it, because
 * the button lets through only one click a second.
 */
package com.allenex.app.dongaoet;

import static com.allenex.app.dongaoet.AppTestSupport.nextStarted;
import static com.allenex.app.dongaoet.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allenex.app.dongaoet.utils.Code;
import com.allenex.lib.base_module.data.BaseSp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Password login (fields, captcha, agreement, server answer) and the protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Shared by type, click and error. Each test assigns it before using them; submit builds its
     * own.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Resetting the handler to null returns Schedulers.computation() to RxJava's default, so
        // the next test does not inherit this test's frozen clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        AppTestSupport.stopBackend();
    }

    @Test
    public void loginStoresSessionAndOpensHome() {
        assertEquals(HomeActivity.class.getName(), submit(AppTestSupport.USER, AppTestSupport.PASSWORD));
        BaseSp sp = BaseSp.getInstance();
        assertFalse(sp.getToken().isEmpty());
        assertEquals("10002", sp.getUserId());
        assertEquals("lisi", sp.getUserCode());
        // A login with the ordinary password sets the reset flag; the initial-password login below
        // leaves it false and goes to the reset screen instead.
        assertTrue(sp.isResetPassWord());
    }

    @Test
    public void initialPasswordOpensResetScreen() {
        assertEquals(ResetPasswordActivity.class.getName(), submit(AppTestSupport.USER_INITIAL, "123456"));
        assertFalse(BaseSp.getInstance().getToken().isEmpty());
        assertFalse(BaseSp.getInstance().isResetPassWord());
    }

    @Test
    public void loginChecksAgreementFieldsCaptchaAndShowsServerError() {
        // the login button takes one click a second: its clock is driven here
        TestScheduler clock = new TestScheduler();
        // Installed before the activity is built, so the throttle timer on the login button is
        // created on the test clock and moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = Code.getInstance().getCode();
        View agreementHint = login.findViewById(R.id.app_cb_text_LoginActivity);
        View prompt = login.findViewById(R.id.app_login_type_prompt);

        type(AppTestSupport.USER, AppTestSupport.PASSWORD, code);
        login.findViewById(R.id.app_btv_login_LoginActivity).performClick();
        // The agreement is not ticked yet, so this first click shows the agreement hint and not
        // the field prompt. No time is advanced, because the first click is never throttled.
        assertEquals(View.VISIBLE, agreementHint.getVisibility());
        assertEquals(View.GONE, prompt.getVisibility());
        login.findViewById(R.id.app_cb_LoginActivity).performClick();
        assertEquals(View.GONE, agreementHint.getVisibility());

        // Each row holds the account, password, captcha and expected message, with exactly one
        // field left empty.
        String[][] cases = {
                {"", AppTestSupport.PASSWORD, code, "请输入账号"},
                {AppTestSupport.USER, "", code, "请输入密码"},
                {AppTestSupport.USER, AppTestSupport.PASSWORD, "", "请输入验证码"},
        };
        for (String[] c : cases) {
            // Moving the clock one second lets the next click through the throttle; without it the
            // click is dropped and the message stays unchanged.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            assertEquals(c[3], click(c[0], c[1], c[2]));
        }
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // a tap on the image draws a new code; the old one is refused
        login.findViewById(R.id.app_biv_code_LoginActivity).performClick();
        String fresh = Code.getInstance().getCode();
        // The codes are compared in lower case because the captcha check ignores case, so only a
        // truly different code counts as fresh.
        assertNotEquals(code.toLowerCase(), fresh.toLowerCase());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals("请输入正确的验证码", click(AppTestSupport.USER, AppTestSupport.PASSWORD, code));

        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // The fields and captcha are valid, so this request reaches the backend, and its refusal
        // arrives later on another thread.
        click(AppTestSupport.USER, "wrong-password", fresh);
        waitUntil(() -> "账号或密码错误".equals(error()));
        assertFalse(login.isFinishing());
        // A refused login stores no token.
        assertTrue(BaseSp.getInstance().getToken().isEmpty());
    }

    @Test
    public void protocolPagesFromLoginAndSettings() throws IOException {
        String service = "file:///android_asset/agreement/serviceProtocol.html";
        String privacy = "file:///android_asset/agreement/privacyProtocol.html";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_comment_tv1).performClick();
        assertPage(nextStarted(login), service, "用户服务协议");
        login.findViewById(R.id.user_login_comment_tv3).performClick();
        assertPage(nextStarted(login), privacy, "隐私政策");

        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        ListView rows = settings.findViewById(R.id.set_up_list_view);
        shadowOf(rows).performItemClick(1);
        assertPage(nextStarted(settings), service, "用户服务协议");
        shadowOf(rows).performItemClick(2);
        assertPage(nextStarted(settings), privacy, "隐私政策");
    }

    /** Opens the page the intent names and checks what it loads and its title. */
    private static void assertPage(Intent intent, String url, String title) throws IOException {
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Cutting the prefix leaves the asset path, for example agreement/serviceProtocol.html.
        // open throws IOException when the file is not among the assets, which fails the test.
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /**
     * Fills the form with the captcha shown (typed in upper case: it is checked ignoring case)
     * and the agreement ticked, logs in and returns the screen that follows.
     */
    private String submit(String telephone, String password) {
        // Built without a TestScheduler, so this is the first and only click and the throttle does
        // not drop it.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.app_cb_LoginActivity).performClick();
        click(telephone, password, Code.getInstance().getCode().toUpperCase());
        // The login answer comes back asynchronously. The activity finishes only after a
        // successful login, so this also proves the request worked.
        waitUntil(login::isFinishing);
        return nextStarted(login).getComponent().getClassName();
    }

    private void type(String telephone, String password, String code) {
        ((EditText) login.findViewById(R.id.app_bet_telephone_LoginActivity)).setText(telephone);
        ((EditText) login.findViewById(R.id.app_bet_password_LoginActivity)).setText(password);
        ((EditText) login.findViewById(R.id.app_bet_code_LoginActivity)).setText(code);
    }

    /** Types the fields, taps "登录" and returns the message shown. */
    private String click(String telephone, String password, String code) {
        type(telephone, password, code);
        login.findViewById(R.id.app_btv_login_LoginActivity).performClick();
        // The error view is read straight after the click, which fits the local field checks; a
        // backend refusal needs waitUntil on error() instead.
        return error();
    }

    private String error() {
        return ((TextView) login.findViewById(R.id.app_login_error_text)).getText().toString();
    }
}
