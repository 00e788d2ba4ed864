/*
 * Exercises the profile screens end to end against the backend, which starts in setUp with user
 * USER already logged in. Most tests go through openInfo, which goes home, opens the mine tab,
 * waits for its data and then builds InformationActivity. Child screens such as the department
 * picker, phone change and avatar picker are built from the intents the parent started. Their
 * results are passed back with receiveResult. serverInfo reads what the backend now holds, so
 * saved values are checked apart from the screen. The row, wheel and departments helpers idle the
 * main looper and force layout so that list children exist before they are looked up.
 */
package com.allenex.app.dongaoet;

import static com.allenex.app.dongaoet.AppTestSupport.PASSWORD;
import static com.allenex.app.dongaoet.AppTestSupport.USER;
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
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.app.dongaoet.wxapi.WXEntryActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.Consumer;

import backend.BackendServer;

/** My information, its pickers, phone, avatar, security and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /**
     * Kept so that changePhone can read the SMS code the backend recorded for a number.
     */
    private BackendServer server;
    /**
     * Kept so that uploadAvatar can pause and resume the info screen after the avatar screen
     * finishes.
     */
    private ActivityController<InformationActivity> infoController;

    @Before
    public void setUp() {
        server = AppTestSupport.startBackend();
        // resp is static, so it outlives an activity and would carry one test's WeChat answer into
        // the next. It is cleared both before and after each test.
        WXEntryActivity.resp = null;
        // Each test starts logged in, so the token the profile calls need is already in place.
        AppTestSupport.login(USER, PASSWORD);
    }

    @After
    public void tearDown() {
        AppTestSupport.stopBackend();
        WXEntryActivity.resp = null;
        EventBus.getDefault().removeAllStickyEvents();    // the company name the info screen posts
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void editAndSaveInformation() {
        InformationActivity info = openInfo();
        assertEquals("李四", editText(info, "name").getText().toString());
        assertFalse(editText(info, "name").isEnabled());
        right(info).performClick();                                  // 编辑
        assertEquals("保存", text(right(info)));
        editText(info, "name").setText("李小四");
        // Selecting sex moves that row to the top, which takes the name row out of the list's
        // children. Reading name again redraws that row, so the typed text must come from the data
        // and not from the old view.
        row(info, "sex");                                            // the name row scrolls away
        ListView list = info.findViewById(R.id.list_view);
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);   // 通讯地址 never drawn
        assertEquals("李小四", editText(info, "name").getText().toString());   // and back: redrawn
        save(info);
        assertEquals("编辑", text(right(info)));
        assertEquals("李小四", serverInfo().getRealName());
        // The address row was never drawn, yet saving sent its value unchanged, so a save covers
        // rows that were never drawn.
        assertEquals("上海市浦东新区示例路1号", field(serverInfo(), "address").getCurrentValue());

        right(info).performClick();                                  // edit again, then leave
        info.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Leaving while still in edit mode asks for confirmation first; the screen stays open
        // until the right-hand button is pressed.
        assertEquals("退出界面后，编辑内容不保存，是否退出？", text(ask.findViewById(R.id.widget_alert_title)));
        assertFalse(info.isFinishing());
        ask.findViewById(R.id.widget_alert_right).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void pickDepartment() {
        InformationActivity info = openInfo();
        Intent intent = openForResult(info, "department");
        CompanyOrganizationActivity picker = Robolectric.buildActivity(CompanyOrganizationActivity.class, intent).setup().get();
        assertEquals("示例会计师事务所", text(picker.findViewById(R.id.tv_company_name)));
        RecyclerView roots = departments(picker, 0);
        // departments laid the list out at a fixed size, so all three root departments have child
        // views to inspect.
        assertEquals(3, roots.getChildCount());
        assertEquals("审计部", text(roots.getChildAt(1).findViewById(R.id.tv_bumen_name)));
        // iv_next goes down a level and adds a second fragment, which departments reads as level
        // 1. ll_parent selects a row and shows it in btv_content.
        roots.getChildAt(1).findViewById(R.id.iv_next).performClick();                 // into 审计部
        departments(picker, 1).getChildAt(1).findViewById(R.id.ll_parent).performClick(); // 审计二部
        assertEquals("审计二部", text(picker.findViewById(R.id.btv_content)));
        picker.findViewById(R.id.btv_confirm).performClick();
        assertTrue(picker.isFinishing());

        // Forwards the picker's result to the info screen as if the picker had returned.
        shadowOf(info).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("审计二部", wheelText(info, "department"));
        // Choosing a department empties the post, because posts belong to a department.
        assertEquals("", wheelText(info, "post"));
        save(info);
        assertEquals("审计二部", field(serverInfo(), "department").getCurrentValue());
        assertEquals("", field(serverInfo(), "post").getCurrentValue());
    }

    @Test
    public void pickPostAndDictionaryOnTheWheel() {
        InformationActivity info = openInfo();
        right(info).performClick();
        // The wheel starts on the saved value 硕士, and position 4 shows 博士.
        chooseOnWheel(info, "education", "硕士", 4);
        assertEquals("博士", wheelText(info, "education"));
        chooseOnWheel(info, "post", "总账会计", 1);          // the posts of 总账组: 总账会计, 成本会计
        assertEquals("成本会计", wheelText(info, "post"));
        save(info);
        assertEquals("博士", field(serverInfo(), "education").getCurrentValue());
        // The post is sent by its id, so the server's value id is checked rather than its text.
        assertEquals("112", field(serverInfo(), "post").getCurrentValueId());
    }

    @Test
    public void changePhone() {
        InformationActivity info = openInfo();
        Intent intent = openForResult(info, "telephone");
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        // The current number is shown with its middle four digits hidden.
        assertEquals("138****0002", text(a.findViewById(R.id.mobile_phone_text)));
        ((EditText) a.findViewById(R.id.new_phone_text)).setText("13900000009");
        TextView getCode = a.findViewById(R.id.obtain_verification_code);
        getCode.performClick();
        waitToast("验证码发送成功");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second after a successful send, the button shows a countdown in the fifties and
        // cannot be clicked.
        assertTrue(text(getCode).matches("5\\ds"));
        assertFalse(getCode.isClickable());
        // Sixty more seconds end the countdown, so the button reads 获取验证码 again and can be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(getCode));
        assertTrue(getCode.isClickable());

        ((EditText) a.findViewById(R.id.input_verification_code)).setText(server.lastSmsCode("13900000009"));
        a.findViewById(R.id.confirm_modification_button).performClick();
        waitUntil(a::isFinishing);
        assertEquals("修改手机号成功", toast());
        shadowOf(info).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The new number comes back to the info row masked in the same way.
        assertEquals("139****0009", wheelText(info, "telephone"));
        assertEquals("13900000009", serverInfo().getTelephone());
    }

    @Test
    public void uploadAvatar() {
        InformationActivity info = openInfo();
        ListView list = info.findViewById(R.id.list_view);
        shadowOf(list).performItemClick(0);
        Intent intent = nextStarted(info);
        assertEquals(SeePicActivity.class.getName(), intent.getComponent().getClassName());
        SeePicActivity see = Robolectric.buildActivity(SeePicActivity.class, intent).setup().get();
        see.findViewById(R.id.see_pic_change).performClick();
        // Changing the photo opens the system content picker for a result, here checked by its
        // ACTION_GET_CONTENT action.
        Intent pick = shadowOf(see).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Reading this URI through the content resolver now yields these bytes, so the upload has
        // something to send.
        shadowOf(see.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{-1, -40, -1, 1, 2}));
        // Simulates the picker returning the chosen image to the avatar screen.
        shadowOf(see).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        waitToast("头像上传成功");

        String url = serverInfo().getImgStr();
        assertTrue(url, url.contains("/avatar/"));
        // The info row is checked after pausing and resuming the info screen. The row must then
        // hold the URL the server now reports.
        infoController.pause().resume();                             // back on the info screen
        assertEquals(url, ((InformationBean.FieldInfoBean) list.getAdapter().getItem(0)).getCurrentValue());
    }

    @Test
    public void securityPasswordAndWeChat() {
        ActivityController<SecurityActivity> c = Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity security = c.get();
        security.findViewById(R.id.security_password_layout).performClick();
        ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(security)).setup().get();
        // The old password is right and the new one appears twice, so the change goes to the
        // backend.
        changePassword(pwd, PASSWORD, "lisi2025", "lisi2025");
        waitUntil(pwd::isFinishing);
        assertEquals("修改密码成功", toast());

        security.findViewById(R.id.security_bind_layout).performClick();
        // Binding in the emulator, where no WeChat client is installed, ends at this toast without
        // any request.
        assertEquals("您的设备未安装微信客户端", toast());
        security.findViewById(R.id.security_relieve_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_right).performClick();
        waitToast("解除绑定成功");

        // Filled in before any binding, so the security screen has an authorization code to bind.
        SendAuth.Resp resp = new SendAuth.Resp();                    // WeChat answers an authorization
        resp.code = "wx-openid-new";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // onResp stores the answer; the security screen takes it up when resumed and binds with
        // its code. resp is null afterwards, so the answer is used only once.
        c.pause().resume();
        waitToast("绑定微信成功");
        assertNull(WXEntryActivity.resp);
        // These calls go straight to the backend through the app's Retrofit client, to confirm the
        // new password and the new binding apart from the screens.
        LoginApiService api = OkHttpUtils.getRetrofit().create(LoginApiService.class);
        assertEquals(200, api.login(USER, "lisi2025").blockingFirst().getCode());
        assertEquals("1", api.toWXLogin("wx-openid-new").blockingFirst().getData().getIsBind());
    }

    @Test
    public void settings() throws IOException {
        // 2048 bytes are written into the cache, so the cache row should read 2.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SetUpActivity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        ListView list = a.findViewById(R.id.set_up_list_view);
        // populateItems lays out the ListView so that its rows exist as children.
        shadowOf(list).populateItems();
        assertEquals("2.00KB", text(list.getChildAt(0).findViewById(R.id.textView_content)));
        // Row 3 shows the version name with a V in front of it.
        assertEquals("V" + BuildConfig.VERSION_NAME, text(list.getChildAt(3).findViewById(R.id.textView_content)));
        // Row 0 clears the cache after confirmation; the file is gone and the row reads 0B once
        // laid out again.
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_right).performClick();
        assertEquals("缓存已清除", toast());
        assertFalse(cached.exists());
        shadowOf(list).populateItems();
        assertEquals("0B", text(list.getChildAt(0).findViewById(R.id.textView_content)));

        shadowOf(list).performItemClick(1);
        Intent page = nextStarted(a);
        assertEquals(ProtocolActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户服务协议", page.getStringExtra("title"));

        // Row 4 logs out after confirmation. LoginActivity opens with FLAG_ACTIVITY_CLEAR_TASK,
        // the token is emptied and the settings screen finishes.
        shadowOf(list).performItemClick(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_alert_right).performClick();
        Intent login = nextStarted(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", BaseSp.getInstance().getToken());
        assertTrue(a.isFinishing());
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void saveChecksRequiredFieldsAndIdNumber() {
        InformationActivity info = openInfo();
        right(info).performClick();
        // An empty name stops the save with a toast before any ID check.
        editText(info, "name").setText("");
        right(info).performClick();
        assertEquals("请输入姓名", toast());
        editText(info, "name").setText("李四");
        EditText id = editText(info, "idCard");
        // A 13-digit number fails the length rule, which accepts 18 or 15 digits.
        id.setText("3101151992031");
        right(info).performClick();
        assertEquals("请输入18位或15位身份证号码", toast());
        // 18 digits pass the length rule but are refused by the check-digit rule.
        id.setText("310115199203180043");                             // wrong check digit
        right(info).performClick();
        assertEquals("请输入正确的身份证号码", toast());
        assertEquals("保存", text(right(info)));                      // still editing, nothing sent
        // Neither attempt reached the server, which still holds the original number ending in 42.
        assertEquals("310115199203180042", field(serverInfo(), "idCard").getCurrentValue());
    }

    @Test
    public void informationShowsNoIdNumberAndAShortPhoneAsTheyCome() {
        // The bean in the intent is changed before InformationActivity is built from that intent,
        // so the screen starts with this data.
        InformationActivity info = openInfo(bean -> {
            field(bean, "idCard").setCurrentValue(null);
            field(bean, "telephone").setCurrentValue("1380000");
        });
        assertEquals("", editText(info, "idCard").getText().toString());
        // A null ID number shows as empty text. A seven-digit phone, too short to hide four middle
        // digits, is shown exactly as it came.
        assertEquals("1380000", wheelText(info, "telephone"));
        right(info).performClick();                                  // 编辑 redraws every row
        assertEquals("1380000", wheelText(info, "telephone"));
    }

    @Test
    public void departmentPickRules() {
        InformationActivity info = openInfo();
        Intent intent = openForResult(info, "department");
        ActivityController<CompanyOrganizationActivity> turned = Robolectric.buildActivity(CompanyOrganizationActivity.class, intent).setup();
        turned.recreate();                                                 // a rotation keeps one list
        CompanyOrganizationActivity picker = turned.get();
        // After recreate the fragment manager holds one list fragment, not a duplicate added by
        // the new activity.
        assertEquals(1, picker.getSupportFragmentManager().getFragments().size());
        RecyclerView roots = departments(picker, 0);
        roots.getChildAt(0).findViewById(R.id.ll_parent).performClick();   // 财务部
        roots.getChildAt(0).findViewById(R.id.iv_next).performClick();     // into it
        departments(picker, 1);
        picker.findViewById(R.id.biv_back).performClick();                 // a level up clears the pick
        assertEquals("", text(picker.findViewById(R.id.btv_content)));
        // Going back up left no pick, so confirming is refused with a toast.
        picker.findViewById(R.id.btv_confirm).performClick();
        assertEquals("请选择所在部门", toast());
        picker.findViewById(R.id.btv_cancel).performClick();               // cancel: nothing changes
        assertTrue(picker.isFinishing());
        shadowOf(info).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Cancelling sends nothing the info screen acts on, so its post stays at the value it had.
        assertEquals("总账会计", wheelText(info, "post"));

        // A result written by hand, with a department name and code, as a confirmed pick would
        // send.
        Intent picked = new Intent().putExtra("department", "综合办公室").putExtra("departmentCode", 3);
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, picked);
        assertEquals("综合办公室", wheelText(info, "department"));
        assertEquals("", wheelText(info, "post"));                          // the post is cleared
        // Along with the shown post, the stored postCode is emptied.
        assertEquals("", BaseSp.getInstance().getValueForKey("postCode"));
        // No starting value is checked because the post is empty. Position 0 is the first post of
        // the new department.
        chooseOnWheel(info, "post", null, 0);                              // only 综合办公室's posts
        assertEquals("行政专员", wheelText(info, "post"));
    }

    @Test
    public void passwordAndPhoneRules() {
        ChangePasswordActivity pwd = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        TextView error = pwd.findViewById(R.id.error_message_text);
        // The password rules are checked in this order: empty, length 6 to 12, not the initial
        // 123456, the two entries equal, and different from the old one. For example abc12 has
        // five characters and fails on length.
        changePassword(pwd, PASSWORD, "", "");
        assertEquals("密码不能为空，请输入", text(error));
        changePassword(pwd, PASSWORD, "abc12", "abc12");
        assertEquals("密码为6-12位，请重新输入", text(error));
        changePassword(pwd, PASSWORD, "123456", "123456");
        assertEquals("密码不能为123456初始密码，请重新输入", text(error));
        changePassword(pwd, PASSWORD, "lisi2025", "lisi2026");
        assertEquals("两次输入不一致，请重新输入", text(error));
        changePassword(pwd, PASSWORD, PASSWORD, PASSWORD);
        assertEquals("新密码不能与旧密码一致", text(error));
        // Every local rule passes here, so only the server can refuse the old password, and that
        // answer comes later.
        changePassword(pwd, "wrong99", "lisi2025", "lisi2025");
        waitUntil(() -> "原密码错误".equals(text(error)));
        assertFalse(pwd.isFinishing());

        // The phone extra supplies the current number that the new number is compared with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class).putExtra("phone", USER);
        ChangePhoneActivity phone = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        TextView phoneError = phone.findViewById(R.id.error_message_text);
        EditText number = phone.findViewById(R.id.new_phone_text);
        EditText code = phone.findViewById(R.id.input_verification_code);
        View getCode = phone.findViewById(R.id.obtain_verification_code);
        getCode.performClick();
        assertEquals("手机号不能为空，请输入", text(phoneError));
        // Ten digits fail the rule, and so do eleven digits starting with 2.
        number.setText("1390000000");
        getCode.performClick();
        assertEquals("此手机号不合规，请重新输入", text(phoneError));
        number.setText("23900000009");
        getCode.performClick();
        assertEquals("此手机号不合规，请重新输入", text(phoneError));
        number.setText("13900000009");
        // A valid number with no code stops at the empty-code message before any request.
        phone.findViewById(R.id.confirm_modification_button).performClick();
        assertEquals("验证码不能为空，请输入", text(phoneError));
        number.setText(USER);
        getCode.performClick();
        // Waits because this refusal appears later, unlike the local messages above.
        waitUntil(() -> "新手机号不能与原手机号相同".equals(text(phoneError)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());       // the refusal ends the wait
        number.setText("13900000009");
        // The code field keeps only its first six characters.
        code.setText("1234567");
        assertEquals("123456", code.getText().toString());            // six digits at most
        phone.findViewById(R.id.confirm_modification_button).performClick();
        // A six-digit code the backend never sent is refused, and the screen stays open.
        waitUntil(() -> "验证码错误或已失效".equals(text(phoneError)));
        assertFalse(phone.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Home, the mine tab with its info loaded, then "edit info" opens InformationActivity. */
    private InformationActivity openInfo() {
        return openInfo(bean -> { });
    }

    /** The same, with the info that the server sent changed first. */
    private InformationActivity openInfo(Consumer<InformationBean> sent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.app_ll_mine_HomeActivity).performClick();
        TextView phone = home.get().findViewById(R.id.mine_header_top_phone);
        // The phone in the mine header appears once the user's info has loaded; the editor intent
        // carries that info as its message extra.
        waitUntil(() -> USER.equals(text(phone)));
        home.get().findViewById(R.id.mine_header_top_editor_container).performClick();
        Intent intent = nextStarted(home.get());
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        sent.accept((InformationBean) intent.getSerializableExtra("message"));
        home.pause().stop();                                         // home goes behind the info screen
        // visible() attaches the screen to a window so the list gets a real size, which row() then
        // measures against.
        infoController = Robolectric.buildActivity(InformationActivity.class, intent).setup().visible();
        return infoController.get();
    }

    /** In edit mode, taps a row that opens a screen for a result; that screen's intent. */
    private static Intent openForResult(InformationActivity info, String fieldName) {
        // The right-hand button switches the screen into edit mode, where picker rows start their
        // screens; a later save() press saves and leaves edit mode.
        right(info).performClick();
        wheel(info, fieldName).performClick();
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    private static void save(InformationActivity info) {
        right(info).performClick();
        // Waits for the exact message because the save answer arrives asynchronously and the
        // latest toast may still be an older one.
        waitToast("保存成功");
    }

    private static InformationBean serverInfo() {
        // Reads the info from the backend through the app's own Retrofit client, blocking until
        // the first answer.
        return OkHttpUtils.getRetrofit().create(MineApiService.class).getInfo().blockingFirst().getData();
    }

    private static InformationBean.FieldInfoBean field(InformationBean bean, String name) {
        for (InformationBean.FieldInfoBean f : bean.getFieldInfo()) {
            if (name.equals(f.getFieldName())) {
                return f;
            }
        }
        // A name that matches no field fails the test with its name, rather than a null value
        // failing later.
        throw new AssertionError("no field " + name);
    }

    private static TextView right(Activity a) {
        return a.findViewById(R.id.tv_right_two);
    }

    /** The row of the info list for a field name, scrolled to the top of the list as a user would. */
    private static View row(InformationActivity info, String fieldName) {
        // Idling first runs pending main-thread work, such as an adapter refresh after an edit,
        // before the rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = info.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (fieldName.equals(((InformationBean.FieldInfoBean) list.getAdapter().getItem(i)).getFieldName())) {
                // setSelection puts row i at the top only as far as the list can scroll. The child
                // index therefore uses the first visible position: for i = 9 with row 7 first, it
                // is child 2.
                list.setSelection(i);
                // Measuring and laying out at the list's own size applies the selection now,
                // instead of waiting for a layout pass that the test never runs.
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    private static EditText editText(InformationActivity info, String fieldName) {
        return row(info, fieldName).findViewById(R.id.app_et_value_ApplyMessageHaveEditText);
    }

    private static View wheel(InformationActivity info, String fieldName) {
        return row(info, fieldName).findViewById(R.id.app_activity_information_item_ahw);
    }

    private static String wheelText(InformationActivity info, String fieldName) {
        return text(wheel(info, fieldName).findViewById(R.id.app_tv_checkText_ApplyMessageHaveWheel));
    }

    /** Opens a picker row's bottom wheel, checks what it starts at, turns it to a position, confirms. */
    private static void chooseOnWheel(InformationActivity info, String fieldName, String shownFirst, int position) {
        wheel(info, fieldName).findViewById(R.id.app_rl_downOrUp_ApplyMessageHaveWheel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wheel is shown as a DialogFragment tagged BottomDialog. Its content is the view of
        // its first child fragment.
        DialogFragment dialog = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("BottomDialog");
        View content = dialog.getChildFragmentManager().getFragments().get(0).getView();
        NumberPicker picker = (NumberPicker) find(content, null);
        if (shownFirst != null) {
            // When a starting text is given, the wheel must first show that entry before it is
            // moved.
            assertEquals(shownFirst, picker.getDisplayedValues()[picker.getValue()]);
        }
        picker.setValue(position);
        find(content, "确定").performClick();
        // Idling lets the confirmed choice reach the row before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root with this text, or (text null) the first NumberPicker. */
    private static View find(View view, String text) {
        // With null text, any NumberPicker matches; otherwise a TextView whose text equals the
        // given text matches.
        if (text == null ? view instanceof NumberPicker : view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        // Searches depth first in child order and returns the first match. Leaves that are not
        // ViewGroups end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The department list of one level of the picker, laid out. */
    private static RecyclerView departments(CompanyOrganizationActivity picker, int level) {
        // Idling commits pending fragment transactions, so a level just opened is already in the
        // fragment manager. Level n is the nth fragment there.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.getSupportFragmentManager().getFragments().get(level).getView()
                .findViewById(R.id.company_organization_list);
        // The RecyclerView creates no children until it is laid out, so it is given a fixed size
        // of 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void changePassword(ChangePasswordActivity a, String old, String password, String again) {
        ((EditText) a.findViewById(R.id.original_password_text)).setText(old);
        ((EditText) a.findViewById(R.id.new_password_text)).setText(password);
        ((EditText) a.findViewById(R.id.new_copy_password_text)).setText(again);
        a.findViewById(R.id.confirm_modification_button).performClick();
    }

    private static String toast() {
        // Returns the latest toast of the whole test, which can come from an earlier step.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String message) {
        waitUntil(() -> message.equals(toast()));
    }

    private static String text(View view) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
