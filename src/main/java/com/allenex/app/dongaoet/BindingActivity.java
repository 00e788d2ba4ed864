/*
 * Binds an external account to a phone-number account after local checks; the external account's
 * openid, nickname and avatar arrive as intent extras. initView wires the view fields and a
 * show-password toggle, and initData draws a captcha image, keeps its lowercased text in realCode
 * and sets the submit handler. Submit checks the fields in order and stops at the first failure,
 * showing its message in the prompt row. If all checks pass, the presenter sends the bind request
 * and answers through getBindSuccess or getBindError. On success the stored session is replaced,
 * and the next screen depends on the password typed.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.app.dongaoet.utils.Code;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

/**
 * Acts as its own BindingView, so presenter callbacks land in getBindSuccess and getBindError
 * below.
 */
public class BindingActivity extends BaseMvpActivity<BindingPresenter, BindingContract.BindingView> implements BindingContract.BindingView {

    private BaseEditText app_bet_telephone_BindingActivity, app_bet_password_BindingActivity, app_bet_code_BindingActivity;
    private BaseTextView app_btv_bind_BindingActivity, app_login_error_text;
    private BaseImageView app_biv_code_BindingActivity;
    private CheckBox app_biv_password_open_BindingActivity;
    private LinearLayout app_login_type_prompt;

    /**
     * Expected captcha text, lowercased; it is replaced each time a new image is drawn, so only
     * the latest image's text is compared on submit.
     */
    private String realCode;

    @Nullable
    @Override
    protected BindingPresenter initPresenter() {
        // The presenter gets a Retrofit-built LoginApiService from the shared OkHttpUtils client.
        return new BindingPresenter(OkHttpUtils.getRetrofit().create(LoginApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_bind;
    }

    @Override
    public void initView() {
        setToolBarTitle("绑定帐号");
        getSupportActionBar().setElevation(0);
        getToolbar().setNavigationIcon(R.drawable.app_home_back_bg_selector);

        app_bet_telephone_BindingActivity = (BaseEditText) findViewById(R.id.app_bet_telephone_BindingActivity);
        app_bet_password_BindingActivity = (BaseEditText) findViewById(R.id.app_bet_password_BindingActivity);
        app_bet_code_BindingActivity = (BaseEditText) findViewById(R.id.app_bet_code_BindingActivity);
        app_login_type_prompt = (LinearLayout) findViewById(R.id.app_login_type_prompt);
        app_btv_bind_BindingActivity = (BaseTextView) findViewById(R.id.app_btv_bind_BindingActivity);
        app_login_error_text = (BaseTextView) findViewById(R.id.app_login_error_text);
        app_biv_code_BindingActivity = (BaseImageView) findViewById(R.id.app_biv_code_BindingActivity);
        app_biv_password_open_BindingActivity = (CheckBox) findViewById(R.id.app_biv_password_open_BindingActivity);
        // Starts unchecked so the box agrees with the masked password field.
        app_biv_password_open_BindingActivity.setChecked(false);
        app_biv_password_open_BindingActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the password as plain text and unchecked masks it; either way the
                // cursor is then put at the text end, e.g. after 8 typed characters the selection
                // is set to 8.
                if (b) {
                    app_bet_password_BindingActivity.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    app_bet_password_BindingActivity.setSelection(app_bet_password_BindingActivity.getText().toString().length());
                } else {
                    app_bet_password_BindingActivity.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    app_bet_password_BindingActivity.setSelection(app_bet_password_BindingActivity.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void initData() {
        // The bitmap is created before getCode is read, and realCode is taken right after, so the
        // submit compare uses the text read alongside this image.
        app_biv_code_BindingActivity.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
        // Tapping the image draws a new captcha and replaces realCode the same way.
        ButtonUtils.setClickListener(app_biv_code_BindingActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_biv_code_BindingActivity.setImageBitmap(Code.getInstance().createBitmap());
                realCode = Code.getInstance().getCode().toLowerCase();
            }
        });
        ButtonUtils.setClickListener(app_btv_bind_BindingActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order account, password, captcha present, captcha match; the
                // first failure shows its message and returns, so later checks and the request are
                // skipped.
                if (TextUtils.isEmpty(app_bet_telephone_BindingActivity.getText().toString())) {
                    app_login_type_prompt.setVisibility(View.VISIBLE);
                    app_login_error_text.setText("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(app_bet_password_BindingActivity.getText().toString())) {
                    app_login_type_prompt.setVisibility(View.VISIBLE);
                    app_login_error_text.setText("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(app_bet_code_BindingActivity.getText().toString())) {
                    app_login_type_prompt.setVisibility(View.VISIBLE);
                    app_login_error_text.setText("请输入验证码");
                    return;
                }
                // Case is ignored, so a realCode of "ab3x" accepts "AB3X" or "Ab3x".
                if (!realCode.equalsIgnoreCase(app_bet_code_BindingActivity.getText().toString())) {
                    app_login_type_prompt.setVisibility(View.VISIBLE);
                    app_login_error_text.setText("请输入正确的验证码");
                    return;
                }
                // The three extras come from the Intent that started this screen; if one is
                // absent, getStringExtra gives null and that null is passed to the presenter as
                // is.
                mPresenter.toWXBind(getIntent().getStringExtra("openid"),
                        getIntent().getStringExtra("nickname"),
                        getIntent().getStringExtra("headImg"),
                        app_bet_telephone_BindingActivity.getText().toString(),
                        app_bet_password_BindingActivity.getText().toString());
            }
        });
    }

    @Override
    public void getBindSuccess(LoginBean loginBean) {
        // Clears the pending WeChat profile fields once the bind succeeds; the returned token,
        // user id and user code then take their place, as after a login.
        BaseSp.getInstance().setOpenId("");
        BaseSp.getInstance().setHeadimgurl("");
        BaseSp.getInstance().setNickname("");
        BaseSp.getInstance().setToken(loginBean.getMobileAccessToken());
        BaseSp.getInstance().setUserId(loginBean.getUserId());
        BaseSp.getInstance().setUserCode(loginBean.getUserCode());

        // The password field still holds what was sent. Typing 123456 leads to
        // ResetPasswordActivity with the reset flag false; any other password goes to HomeActivity
        // with the flag true.
        if (app_bet_password_BindingActivity.getText().toString().equals("123456")){

            BaseSp.getInstance().setResetPassWord(false);
            startActivity(new Intent(this,ResetPasswordActivity.class));
        }else {
            BaseSp.getInstance().setResetPassWord(true);
            startActivity(new Intent(this,HomeActivity.class));
        }
        // Closes this screen so Back from the next one does not return to the bind form.
        finish();
    }

    @Override
    public void getBindError(String error) {
        // Shows the presenter's error text in the same prompt row the local checks use.
        app_login_type_prompt.setVisibility(View.VISIBLE);
        app_login_error_text.setText(error);
    }
}
