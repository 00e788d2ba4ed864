/*
 * Drives the password-recovery form. It checks the phone, code and new-password fields locally,
 * then passes each request to ForgetPasswordPresenter through the overridable requestCode and
 * requestPassword hooks, so a subclass can point them at other endpoints. The presenter answers
 * through getCodeSuccess, getPasswordSuccess and getError. getCodeSuccess starts a countdown that
 * blocks the code button for 60 seconds, and getError writes into the same inline error area as
 * the local checks, so only the latest message is visible. The countdown timer is the only state
 * kept between calls, and it is cancelled when the screen is destroyed.
 */
package com.allenex.app.dongaoet;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;

/**
 * 忘记密码 (from the login screen): an SMS code to the phone, then a new password; on success the
 * screen closes back to login. ResetPasswordActivity reuses the form for the initial password.
 */
public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordPresenter, ForgetPasswordContract.ForgetPasswordView> implements ForgetPasswordContract.ForgetPasswordView {

    private EditText phone_text;            // 手机号
    private EditText code_text;             // 验证码
    private TextView get_code_button;       // 获取验证码
    private EditText password_text;         // 新密码
    private EditText password_again_text;   // 确认新密码
    private LinearLayout error_message_layout;
    private TextView error_message_text;
    /**
     * The single running countdown, kept so that a new code request and onDestroy can cancel it
     * before it writes to the button again.
     */
    private CountDownTimer timer;

    @Nullable
    @Override
    protected ForgetPasswordPresenter initPresenter() {
        // The presenter's API service comes from the Retrofit instance of OkHttpUtils, so these
        // requests use the shared HTTP setup.
        return new ForgetPasswordPresenter(OkHttpUtils.getRetrofit().create(LoginApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    /**
     * Toolbar title of this form.
     */
    protected String getTitleText() {
        return "忘记密码";
    }

    @Override
    public void initView() {
        // The title comes from getTitleText rather than a fixed string, so a subclass can change
        // it without touching initView.
        setToolBarTitle(getTitleText());
        getSupportActionBar().setElevation(0);
        phone_text = findViewById(R.id.password_phone_text);
        code_text = findViewById(R.id.password_code_text);
        get_code_button = findViewById(R.id.password_get_code);
        password_text = findViewById(R.id.password_new_text);
        password_again_text = findViewById(R.id.password_new_again_text);
        error_message_layout = findViewById(R.id.password_error_layout);
        error_message_text = findViewById(R.id.password_error_text);

        get_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before any code request; on failure the error is shown and
                // nothing is sent.
                if (checkPhone()) {
                    requestCode(phone_text.getText().toString());
                }
            }
        });
        findViewById(R.id.password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is closed before validation; if the service is null this step
                // is just skipped.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Checks run in field order and only the first failure is shown.
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(code_text.getText().toString())) {
                    showError("验证码不能为空，请输入");
                    return;
                }
                String password = password_text.getText().toString();
                String again = password_again_text.getText().toString();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(again)) {
                    showError("密码不能为空，请输入");
                    return;
                }
                // Only the first field's length is checked here, because the second must equal it
                // further down. For example, 'abcde' (5 characters) fails here, while 'abcdef'
                // with the confirmation 'abcdeg' passes here and then fails the match check.
                if (password.length() < 6 || password.length() > 12) {
                    showError("密码为6-12位，请重新输入");
                    return;
                }
                // '123456' is refused even though it satisfies the 6-12 length rule.
                if (password.equals("123456")) {
                    showError("密码不能为123456初始密码，请重新输入");
                    return;
                }
                if (!password.equals(again)) {
                    showError("两次输入不一致，请重新输入");
                    return;
                }
                // Phone and code are read again from the fields at submit time, so any edits made
                // after the code was requested are what gets sent.
                requestPassword(phone_text.getText().toString(), code_text.getText().toString(), password);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 发送验证码
     */
    protected void requestCode(String telephone) {
        // The submit and code flows reach the presenter only through this hook and
        // requestPassword, so an override swaps the endpoint while keeping all the validation.
        mPresenter.forgetVerifyCode(telephone);
    }

    /**
     * 提交新密码
     */
    protected void requestPassword(String telephone, String sms, String password) {
        mPresenter.forget(telephone, sms, password);
    }

    /**
     * A phone number is 11 characters starting with "1", as on the change-phone screen.
     */
    private boolean checkPhone() {
        String phone = phone_text.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showError("手机号不能为空，请输入");
            return false;
        }
        // Only the length and the first character are checked, not that every character is a
        // digit. An 11-character value starting with '1' passes; a 10-character value, or one
        // starting with '2', fails.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            showError("此手机号不合规，请重新输入");
            return false;
        }
        return true;
    }

    private void showError(String msg) {
        error_message_layout.setVisibility(View.VISIBLE);
        error_message_text.setText(msg);
    }

    @Override
    public void getCodeSuccess() {
        // The error area is hidden and emptied so that an old validation message does not stay
        // next to the success toast.
        error_message_layout.setVisibility(View.GONE);
        error_message_text.setText("");
        Toast.makeText(BaseApplication.getContext(), "验证码发送成功", Toast.LENGTH_LONG).show();
        // 60 000 ms in total with a tick every 1 000 ms, so the button counts down in whole
        // seconds from about 60 until onFinish restores it.
        codeTick(60 * 1000, 1000);
    }

    /**
     * 60 s countdown on the code button, which cannot be tapped meanwhile.
     */
    private void codeTick(long maxTime, long intervalTime) {
        // Cancelling the old timer stops two timers from writing the button text at once when a
        // code is requested again.
        if (timer != null) {
            timer.cancel();
        }
        // Clickable is switched off before start as well as on each tick, so the button cannot be
        // tapped before the first tick runs.
        get_code_button.setClickable(false);
        timer = new CountDownTimer(maxTime, intervalTime) {
            @Override
            public void onTick(long l) {
                get_code_button.setClickable(false);
                // l is the milliseconds left; integer division turns 42 500 into '42s'.
                get_code_button.setText(l / 1000 + "s");
                get_code_button.setTextColor(Color.parseColor("#8E9094"));
            }

            @Override
            public void onFinish() {
                // On finish the label, the colour and clickability are restored, so a new code can
                // be requested.
                get_code_button.setText("获取验证码");
                get_code_button.setClickable(true);
                get_code_button.setTextColor(Color.parseColor("#256AFB"));
            }
        };
        timer.start();
    }

    /**
     * 新密码已设置：回到登录页
     */
    @Override
    public void getPasswordSuccess(LoginBean loginBean) {
        // Only the error area is hidden here; finish returns to whichever screen started this one.
        error_message_layout.setVisibility(View.GONE);
        Toast.makeText(BaseApplication.getContext(), "密码设置成功，请重新登录", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void getError(String msg) {
        // Server and network messages use the same inline area as the local validation errors.
        showError(msg);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the timer from changing views of an activity that is already
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
