/*
 * Drives the account screens under Robolectric against a local backend that is started afresh for
 * each test: password recovery from the login screen, the reset of an initial password, sign-in
 * with a WeChat authorization, and binding a WeChat open id to an account, followed by the
 * validation and server-error messages of those screens. Each test builds its activities directly,
 * types into their fields through the helpers at the end, clicks, and then uses waitUntil until
 * the asynchronous answer appears as a toast, an error text, a finishing activity or a started
 * intent. Several checks read state back from the backend, such as the last SMS code it issued or
 * a fresh login, so a change is confirmed on the server and not only on screen.
 */
package com.allenex.app.dongaoet;

import static com.allenex.app.dongaoet.AppTestSupport.PASSWORD;
import static com.allenex.app.dongaoet.AppTestSupport.USER;
import static com.allenex.app.dongaoet.AppTestSupport.USER_INITIAL;
import static com.allenex.app.dongaoet.AppTestSupport.nextStarted;
import static com.allenex.app.dongaoet.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.app.dongaoet.utils.Code;
import com.allenex.app.dongaoet.wxapi.WXEntryActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Forgot password, reset of the initial password, WeChat login, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * An open id that no seeded account has; the WeChat login test expects it to be handed to the
     * binding screen, and the binding tests bind it.
     */
    private static final String NEW_OPENID = "wx-openid-new";

    /**
     * The backend of the current test, kept so tests can read what it issued, such as the last SMS
     * code for a phone.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        // WXEntryActivity.resp is static, so an answer stored by one test would otherwise still be
        // there when the next one starts.
        WXEntryActivity.resp = null;
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
        WXEntryActivity.resp = null;
        // Undoes the computation scheduler handler that bindingChecks installs, so later tests get
        // the real Rx schedulers again.
        RxJavaPlugins.reset();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void forgotPasswordFromLogin() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners are ready.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.app_cb_LoginActivity)).setChecked(true);
        // The agreement box was ticked first; without it the tap only shows the agreement prompt,
        // as weChatAnswerRules asserts.
        login.findViewById(R.id.app_btv_forget_LoginActivity).performClick();
        // nextStarted pops the intent the click recorded, and the screen under test is then built
        // from that same intent.
        Intent intent = nextStarted(login);
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        requestSmsCode(a, USER);
        assertFalse(a.findViewById(R.id.password_get_code).isClickable());   // the countdown runs
        // The code typed is the one the backend really issued for this phone, so the server
        // accepts the submit.
        submitPassword(a, server.lastSmsCode(USER), "lisi2025", "lisi2025");
        waitUntil(a::isFinishing);
        assertEquals("密码设置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A direct login with the new password proves the change reached the server and not just
        // the screen.
        assertEquals(BaseBean.SUCCESS, loginCode(USER, "lisi2025"));
    }

    @Test
    public void resetInitialPassword() {
        // The initial account signs in with its seeded password, so the reset screen has a session
        // to act for.
        AppTestSupport.login(USER_INITIAL, "123456");
        BaseSp.getInstance().setResetPassWord(false);   // as LoginActivity leaves it for 123456

        ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        requestSmsCode(a, USER_INITIAL);
        submitPassword(a, server.lastSmsCode(USER_INITIAL), "zs2024ok", "zs2024ok");
        waitUntil(a::isFinishing);
        // Once the reset succeeds, the screen is expected to go on to HomeActivity and store the
        // flag that the password has been reset.
        assertEquals(HomeActivity.class.getName(), started(a));
        assertTrue(BaseSp.getInstance().isResetPassWord());
        assertEquals(BaseBean.SUCCESS, loginCode(USER_INITIAL, "zs2024ok"));
    }

    @Test
    public void weChatLogin() {
        // The controller is kept because the WeChat answer is only expected to take effect after
        // the activity is paused and resumed.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((CheckBox) login.findViewById(R.id.app_cb_LoginActivity)).setChecked(true);
        login.findViewById(R.id.app_biv_wxbind_LoginActivity).performClick();
        // Under Robolectric no WeChat client is installed, so the button only toasts; the answer
        // is fed in below through weChatAnswers.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // an authorization for a WeChat no account has: the binding screen gets the open id
        weChatAnswers(BaseResp.ErrCode.ERR_OK, NEW_OPENID);
        // Pausing and resuming the login screen is what lets it pick up the answer that
        // WXEntryActivity stored, as the next assertion expects.
        controller.pause().resume();
        // The answer goes to the server first, so the started intent is waited for instead of read
        // at once.
        Intent bind = waitForStarted(login);
        assertEquals(BindingActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(NEW_OPENID, bind.getStringExtra("openid"));

        // the one bound to 13800000002 signs in and goes home
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-openid-lisi");
        controller.pause().resume();
        // This open id is seeded as bound to USER, so the login runs straight through to the home
        // screen and stores a token and user id.
        assertEquals(HomeActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertFalse(BaseSp.getInstance().getToken().isEmpty());
        assertEquals("10002", BaseSp.getInstance().getUserId());
    }

    @Test
    public void bindWeChatToAccount() {
        AppTestSupport.login(USER, PASSWORD);                 // an earlier session, ended elsewhere:
        BaseSp.getInstance().setToken("");                    // its user code is left behind
        BaseSp.getInstance().setUserId("");
        // Opens the binding screen for NEW_OPENID, which is not bound to any account yet.
        BindingActivity a = bindingScreen();
        // The code typed is the one the app drew for its image, so the local code check passes and
        // the server decides.
        typeBinding(a, USER_INITIAL, "123456", Code.getInstance().getCode());
        a.findViewById(R.id.app_btv_bind_BindingActivity).performClick();
        waitUntil(a::isFinishing);
        // Asks the server directly whether NEW_OPENID is now bound; a value of "1" means it is.
        assertEquals("1", OkHttpUtils.getRetrofit().create(LoginApiService.class)
                .toWXLogin(NEW_OPENID).blockingFirst().getData().getIsBind());
        // the initial password leads on to its reset, for the bound account
        Intent intent = nextStarted(a);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        // Binding with the initial password leaves the reset flag false even though the earlier
        // login set it true, and so leads on to the reset screen.
        assertFalse(BaseSp.getInstance().isResetPassWord());
        // ResetPasswordActivity is passed to the helpers typed for ForgetPasswordActivity, so it
        // is a subclass of it and shares its field ids.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        requestSmsCode(reset, USER_INITIAL);
        submitPassword(reset, server.lastSmsCode(USER_INITIAL), "zs2024ok", "zs2024ok");
        waitUntil(reset::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(reset));
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void weChatAnswerRules() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        // the agreement comes first
        login.findViewById(R.id.app_biv_wxbind_LoginActivity).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.app_cb_text_LoginActivity).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // a cancelled authorization drops the earlier code and nothing is sent
        weChatAnswers(BaseResp.ErrCode.ERR_OK, NEW_OPENID);
        // A successful answer followed by a cancelled one: the cancel must clear the open id and
        // the stored answer.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        controller.pause().resume();
        assertEquals("", BaseSp.getInstance().getOpenId());
        assertNull(WXEntryActivity.resp);
        // Nothing was sent to the server, so the login screen started no other activity.
        assertNull(nextStarted(login));
    }

    @Test
    public void bindingChecks() {
        // Installed as the computation scheduler, this virtual clock moves only when advanceTimeBy
        // is called, so each one-second step lets the next click through.
        TestScheduler clock = new TestScheduler();   // lets the bind button take a click a second
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        BindingActivity a = bindingScreen();
        View bind = a.findViewById(R.id.app_btv_bind_BindingActivity);
        // Each row holds account, password, code and the expected message; the fields are checked
        // in that order and the first failure is shown.
        String[][] cases = {
                {"", "", "", "请输入账号"},
                {USER_INITIAL, "", "", "请输入密码"},
                {USER_INITIAL, "123456", "", "请输入验证码"},
                {USER_INITIAL, "123456", "0000", "请输入正确的验证码"},   // 0 is never drawn
        };
        for (String[] c : cases) {
            typeBinding(a, c[0], c[1], c[2]);
            bind.performClick();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            // The error text and the prompt that holds it must both be shown for every case.
            assertEquals(c[3], text(a, R.id.app_login_error_text));
            assertEquals(View.VISIBLE, a.findViewById(R.id.app_login_type_prompt).getVisibility());
        }

        // a tapped image brings a new code, taken in any case; the server then judges the account
        a.findViewById(R.id.app_biv_code_BindingActivity).performClick();
        // The code is typed in upper case to show the check ignores case.
        String code = Code.getInstance().getCode().toUpperCase();
        typeBinding(a, USER_INITIAL, "wrong-pass", code);
        bind.performClick();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // With all local checks passing, a wrong password is refused by the server, so the message
        // arrives asynchronously.
        waitUntil(() -> "账号或密码错误".equals(text(a, R.id.app_login_error_text)));
        // USER is seeded as bound to another WeChat, so the server refuses to bind it again and
        // the screen stays open.
        typeBinding(a, USER, PASSWORD, code);
        bind.performClick();
        waitUntil(() -> "该账号已绑定其他微信".equals(text(a, R.id.app_login_error_text)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void newPasswordRules() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // With an empty phone, the code request fails locally before any request is made.
        a.findViewById(R.id.password_get_code).performClick();
        assertEquals("手机号不能为空，请输入", text(a, R.id.password_error_text));
        // Ten digits starting with 2, so it fails the phone-number format check.
        type(a, R.id.password_phone_text, "2380000000");
        a.findViewById(R.id.password_get_code).performClick();
        assertEquals("此手机号不合规，请重新输入", text(a, R.id.password_error_text));

        // submit: phone, code, password, length, not 123456, the same twice; first failure shown
        String[][] cases = {
                {"", "1234", "abcdef", "abcdef", "手机号不能为空，请输入"},
                {"1380000000", "1234", "abcdef", "abcdef", "此手机号不合规，请重新输入"},
                {USER, "", "abcdef", "abcdef", "验证码不能为空，请输入"},
                {USER, "1234", "abcdef", "", "密码不能为空，请输入"},
                {USER, "1234", "abcde", "abcde", "密码为6-12位，请重新输入"},
                {USER, "1234", "abcdefghijklm", "abcdefghijklm", "密码为6-12位，请重新输入"},
                {USER, "1234", "123456", "123456", "密码不能为123456初始密码，请重新输入"},
                {USER, "1234", "abcdef", "abcdeg", "两次输入不一致，请重新输入"},
        };
        // Each row fills phone, code, password and repeat: for example five letters fall below six
        // and thirteen exceed twelve, so both give the length message.
        for (String[] c : cases) {
            type(a, R.id.password_phone_text, c[0]);
            submitPassword(a, c[1], c[2], c[3]);
            assertEquals(c[4], text(a, R.id.password_error_text));
        }
        // The backend issued no SMS code for USER, so none of the failures above reached the
        // server.
        assertNull(server.lastSmsCode(USER));
        assertFalse(a.isFinishing());
    }

    @Test
    public void newPasswordServerErrors() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A number the backend has no account for; the server answers that the phone is not
        // registered.
        type(forget, R.id.password_phone_text, "13900000009");
        forget.findViewById(R.id.password_get_code).performClick();
        waitUntil(() -> "该手机号未注册".equals(text(forget, R.id.password_error_text)));
        requestSmsCode(forget, USER);
        // A real code was requested, but "abc" does not match it, so the server rejects the
        // submit.
        submitPassword(forget, "abc", "lisi2025", "lisi2025");
        waitUntil(() -> "验证码错误或已失效".equals(text(forget, R.id.password_error_text)));
        assertFalse(forget.isFinishing());

        // the reset sends the signed-in account: another account's phone is refused
        AppTestSupport.login(USER_INITIAL, "123456");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // USER's phone belongs to another account, so the server refuses to send a code to it.
        type(reset, R.id.password_phone_text, USER);
        reset.findViewById(R.id.password_get_code).performClick();
        waitUntil(() -> "手机号与当前账号不符".equals(text(reset, R.id.password_error_text)));
    }

    // ------------------------------------------------------------------ helpers

    /** What WXEntryActivity does when WeChat hands it a sign-in answer. */
    private static void weChatAnswers(int errCode, String code) {
        // A real WXEntryActivity is built so its own handler stores the answer, just as a WeChat
        // callback would.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
    }

    /**
     * The extras supply what the binding screen reads: the open id, a nickname and an empty avatar
     * address.
     */
    private static BindingActivity bindingScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingActivity.class)
                .putExtra("openid", NEW_OPENID).putExtra("nickname", "微信用户").putExtra("headImg", "");
        return Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
    }

    private static void typeBinding(Activity a, String account, String password, String code) {
        type(a, R.id.app_bet_telephone_BindingActivity, account);
        type(a, R.id.app_bet_password_BindingActivity, password);
        type(a, R.id.app_bet_code_BindingActivity, code);
    }

    /**
     * Waits for the success toast, then clears the toasts so later checks of the latest toast see
     * only newer ones.
     */
    private static void requestSmsCode(ForgetPasswordActivity a, String phone) {
        type(a, R.id.password_phone_text, phone);
        a.findViewById(R.id.password_get_code).performClick();
        waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /**
     * Only types and clicks; callers wait for the result themselves, because the answer comes back
     * asynchronously.
     */
    private static void submitPassword(ForgetPasswordActivity a, String code, String password, String again) {
        type(a, R.id.password_code_text, code);
        type(a, R.id.password_new_text, password);
        type(a, R.id.password_new_again_text, again);
        a.findViewById(R.id.password_submit).performClick();
    }

    /**
     * Calls the login API directly and blocks for the answer, so the result is the server's reply
     * code without any screen involved.
     */
    private static int loginCode(String telephone, String password) {
        return OkHttpUtils.getRetrofit().create(LoginApiService.class).login(telephone, password).blockingFirst().getCode();
    }

    /**
     * A lambda can only capture effectively final locals, so a one-slot array carries the intent
     * out of the condition.
     */
    private static Intent waitForStarted(Activity a) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(a)) != null);
        return started[0];
    }

    /**
     * Expects that an activity was started; if none was, reading its component throws.
     */
    private static String started(Activity a) {
        return nextStarted(a).getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
