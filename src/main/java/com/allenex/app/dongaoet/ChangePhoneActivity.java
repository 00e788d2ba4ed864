/*
 * Lets the user replace the phone number bound to the account: the current number is shown masked,
 * a new 11-character number is checked, the presenter is asked to send a verification code, and
 * then old number, new number and code are submitted. Presenter results come back through getCode,
 * getModify and getError, which update the error strip, start a 60-second countdown on the code
 * button, or on success store and show the new number and close. The phone field is shared state:
 * read from the intent in initView, masked in initData, replaced in getModify, and put back as the
 * "phone" extra with result code 1 on every exit path.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;

import java.util.Map;

public class ChangePhoneActivity extends BaseMvpActivity<ChangePhonePresenter, ChangePhoneContract.ChangePhoneView> implements ChangePhoneContract.ChangePhoneView{
    private String phone;   // 手机号

    private EditText new_phone_text;        // 新手机号文本框
    private EditText input_verification_code;   // 新手机验证码输入
    private TextView obtain_verification_code;  // 获取验证码按钮
    private TextView mobile_phone_text;     // 原手机号文本框
    private TextView modification_tips_text;    // 修改提示文本显示
    private LinearLayout error_message_layout;  // 错误信息布局
    private TextView error_message_text;        // 错误信息文本框

    private TextView confirm_modification_button;   //提交修改的按钮


    private CountDownTimer timer;   // 计时器

    @Nullable
    @Override
    protected ChangePhonePresenter initPresenter() {
        // The presenter talks to a Retrofit-generated MineApiService; the activity reaches it
        // through mPresenter.
        return new ChangePhonePresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_change_phone;
    }

    @Override
    public void initView() {
        // 初始化布局
        setToolBarTitle("修改手机号");
        // Removes the toolbar shadow so it sits flush with the page.
        getSupportActionBar().setElevation(0);
        // 获取从个人信息页面传递过来的数据
        phone = (String) getIntent().getSerializableExtra("phone");
        // 初始化控件
        mobile_phone_text = findViewById(R.id.mobile_phone_text);
        new_phone_text = findViewById(R.id.new_phone_text);
        obtain_verification_code = findViewById(R.id.obtain_verification_code);
        input_verification_code = findViewById(R.id.input_verification_code);
        confirm_modification_button = findViewById(R.id.confirm_modification_button);
        modification_tips_text = findViewById(R.id.modification_tips_text);
        error_message_layout = findViewById(R.id.error_message_layout);
        error_message_text = findViewById(R.id.error_message_text);

        // 添加监听器
        ButtonsListener listener = new ButtonsListener();
        // One listener instance serves both buttons and tells them apart by view id.
        obtain_verification_code.setOnClickListener(listener);
        confirm_modification_button.setOnClickListener(listener);

        // 控制验证码输入长度
        input_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the code at 6 characters, e.g. pasting 1234567 leaves 123456; the setText
                // call fires this method again, but with length 6 nothing more is cut.
                String str = s.toString();
                if(str.length() > 6){
                    input_verification_code.setText(str.substring(0, 6));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }
    @Override
    public void initData() {

        // 对手机号码设置不显示中间四位
        if(phone.length() >= 11){
            // 显示手机号码
            String str = phone.substring(0, 3);
            // Masks the middle four digits by keeping indices 0-2 and 7-10, e.g. 13812345678
            // becomes 138****5678; the length check above keeps both substrings in range, and
            // shorter values leave the views unchanged.
            String str_end = phone.substring(7, 11);
            String call = str + "****" + str_end;
            mobile_phone_text.setText(call);
            // 设置提示
            String content = "将手机绑定至当前账号后原绑定的手机号" + call + "将无法登录哦～";
            // The tip embeds the masked number, not the raw one.
            modification_tips_text.setText(content);
        }
    }

    /**
     * 点击监听实现类
     */
    class ButtonsListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.obtain_verification_code: // 获取验证码按钮被点击
                    // 发送请求
                    if(TextUtils.isEmpty(new_phone_text.getText().toString())){
                        // The error strip stays visible until a later getCode or successful
                        // getModify hides it.
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("手机号不能为空，请输入");
                        return;
                    }
                    // Accepted form is exactly 11 characters starting with "1", e.g. 13812345678;
                    // any other length or first character stops here.
                    if(new_phone_text.getText().toString().length()!=11 || !new_phone_text.getText().toString().startsWith("1")){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("此手机号不合规，请重新输入");
                        return;
                    }
                    // The answer arrives later in getCode(String) on success or getError on
                    // failure.
                    mPresenter.getCode(new_phone_text.getText().toString());
                    break;
                case R.id.confirm_modification_button:  // 提交修改按钮被点击

                    // 隐藏软键盘
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before validation, so it closes even when a check
                    // below fails.
                    if (im != null) {
                        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // 判断文本的合法性
                    if(TextUtils.isEmpty(new_phone_text.getText().toString())){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("手机号不能为空，请输入");
                        return;
                    }
                    // Checks run in order: empty number, empty code, then number format; only the
                    // first failure's message is shown.
                    if(TextUtils.isEmpty(input_verification_code.getText().toString())){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("验证码不能为空，请输入");
                        return;
                    }
                    if(new_phone_text.getText().toString().length()!=11 || !new_phone_text.getText().toString().startsWith("1")){
                        error_message_layout.setVisibility(View.VISIBLE);
                        error_message_text.setText("此手机号不合规，请重新输入");
                        return;
                    }
                    // The old number is the raw phone passed in, not the masked form shown in
                    // mobile_phone_text (for example 138****5678).
                    mPresenter.modify(phone,new_phone_text.getText().toString(),input_verification_code.getText().toString());
                    // No timer is started here; only getCode starts the countdown.
                    break;
            }
        }
    }

    /**
     * 启动计时器
     * 传入一个毫秒时长和一个计时触发间隔
     * @param maxTime
     * @param intervalTime
     */
    private void codeTick(long maxTime, long intervalTime){

        // Each call creates and starts a new timer; a previous one is cancelled first, and
        // onDestroy cancels the last.
        if (timer != null) {
            timer.cancel();
        }
        // CountDownTimer calls onTick every intervalTime ms until maxTime runs out, then onFinish
        // once.
        timer = new CountDownTimer(maxTime, intervalTime){  // 传入两个变量，总共时长【毫秒】和间隔【毫秒】

            @Override
            public void onTick(long l) {        // 计数过程显示剩余秒数
                // Clickability is reset on every tick; only onFinish makes the button clickable
                // again.
                obtain_verification_code.setClickable(false);   // 倒计时过程中不允许重复点击
                // Integer division of the remaining milliseconds, e.g. 59500 ms shows "59s".
                obtain_verification_code.setText(l / 1000 + "s");
                obtain_verification_code.setTextColor(Color.parseColor("#8E9094"));
            }

            @Override
            public void onFinish() {    // 计时结束时恢复按钮样式
                // Restores the original label, click ability and blue color.
                obtain_verification_code.setText("获取验证码");
                obtain_verification_code.setClickable(true);    // 可以重复点击
                obtain_verification_code.setTextColor(Color.parseColor("#256AFB"));
            }
        };
        timer.start();
    }



    /**
     * 获取验证码
     */
    @Override
    public void getCode(String result) {
        // A successful send clears any earlier error before the toast and countdown.
        error_message_layout.setVisibility(View.GONE);
        error_message_text.setText("");
        // 显示获取验证码成功的提示
        Toast.makeText(BaseApplication.getContext(), "验证码发送成功", Toast.LENGTH_LONG).show();
        // 开始计时
        codeTick(60 * 1000, 1000); // 60 * 1000是表示，最大计时一分钟，1000是表示每隔一秒触发一次方法

    }

    /**
     * 修改手机号
     * @param map
     */
    @Override
    public void getModify(Map<String, Object> map) {
        // Only a "code" equal to "1" counts as success; any other value shows the server's "msg"
        // as an error.
        if(map.get("code").toString().equals("1")){ // 修改成功
            error_message_layout.setVisibility(View.GONE);
            error_message_text.setText("");
            // 设置手机号成为新的手机号
            phone = new_phone_text.getText().toString();
            // 将屏幕变得恢复至初始状态
            String num = new_phone_text.getText().toString();
            // Re-masks the new number the same way initData does, e.g. 13987654321 becomes
            // 139****4321.
            if(num.length() >= 11){
                // 显示手机号码
                String str = num.substring(0, 3);
                String str_end = num.substring(7, 11);
                String call = str + "****" + str_end;
                mobile_phone_text.setText(call);
                // 设置提示
                String content = "将手机绑定至当前账号后原绑定的手机号" + call + "将无法登录哦～";
                modification_tips_text.setText(content);
            }
            // Clears both inputs; an input-length listener sees an empty value and does nothing.
            new_phone_text.setText("");
            input_verification_code.setText("");
            // 发送修改成功的通知
            Toast.makeText(BaseApplication.getContext(), map.get("msg").toString(), Toast.LENGTH_LONG).show();
            // 传递数据回去前一个activity
            Intent intent = new Intent();
            // The caller receives the new number under "phone" with result code 1, the same code
            // used by the back paths.
            intent.putExtra("phone",phone);
            setResult(1,intent);
            finish();

        }else{
            // The server message is shown in the error strip and the inputs are kept so the user
            // can retry.
            error_message_layout.setVisibility(View.VISIBLE);
            error_message_text.setText(map.get("msg").toString());
        }
    }

    /**
     * 服务端数据返回异常
     * @param msg
     */
    @Override
    public void getError(String msg) {
        // msg is the throwable message passed on by the presenter's error handlers.
        error_message_layout.setVisibility(View.VISIBLE);
        error_message_text.setText(msg);
    }


    /**
     * 处理toolbar返回按钮被点击
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 隐藏软键盘
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            // The keyboard is closed before leaving so it does not stay up over the previous
            // screen.
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // 传递数据回去前一个activity
        Intent intent = new Intent();
        // The toolbar path also returns phone, which is the original number unless a change
        // succeeded.
        intent.putExtra("phone",phone);
        setResult(1,intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * 拦截返回键，带着手机号退出界面
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken over so the result with the phone extra is set before finishing;
        // returning true skips default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){   // 拦截系统的back退出事件
            // 传递数据回去前一个activity
            Intent intent = new Intent();
            intent.putExtra("phone",phone);
            setResult(1,intent);
            finish();
            return true;
        }
        // Other keys keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
