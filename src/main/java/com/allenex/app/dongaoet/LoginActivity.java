/*
 * Login screen offering account/password login with a locally drawn captcha, plus WeChat login,
 * with both gated by an agreement checkbox. The login button checks the inputs in a fixed order
 * before calling the presenter, and getLogin stores the token, user id and user code in BaseSp and
 * then routes to the reset-password or home screen. For WeChat, onCreate registers an IWXAPI, and
 * the WeChat button sends a SendAuth request. onResume then picks up the shared
 * WXEntryActivity.resp and, if an openId is stored, asks the presenter to check it. getToWXLogin
 * either opens the binding screen or stores the returned credentials and opens home.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.CheckWXLoginBean;
import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.app.dongaoet.http.LoginApiService;
import com.allenex.app.dongaoet.utils.Code;
import com.allenex.app.dongaoet.utils.Utils;
import com.allenex.app.dongaoet.wxapi.WXEntryActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseMvpActivity<LoginPresenter, LoginContract.LoginView> implements LoginContract.LoginView {
    private LinearLayout app_login_type_prompt;
    private BaseTextView app_login_error_text, app_btv_forget_LoginActivity, app_cb_text_LoginActivity, app_btv_login_LoginActivity;
    private BaseImageView app_biv_code_LoginActivity, app_biv_wxbind_LoginActivity;
    /**
     * Lower-cased text of the captcha currently shown. It is replaced every time a new captcha
     * bitmap is drawn.
     */
    private String realCode;
    private CheckBox app_biv_password_open_LoginActivity, app_cb_LoginActivity;
    private BaseEditText app_bet_code_LoginActivity, app_bet_password_LoginActivity, app_bet_telephone_LoginActivity;
    private TextView user_login_comment_tv1, user_login_comment_tv3;
    /**
     * Created and registered in onCreate. It is used only by the WeChat button's click handler.
     */
    private IWXAPI iwxapi;

    @Override
    @Nullable
    protected LoginPresenter initPresenter() {
        // The presenter talks to a LoginApiService built from the shared Retrofit instance.
        return new LoginPresenter(OkHttpUtils.getRetrofit().create(LoginApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXEntryActivity.resp is a static shared with the WeChat callback screen. Only a SendAuth
        // response is consumed, and it is cleared before acting so a later resume does not start
        // the check again. Other response types are left untouched. If no openId is stored,
        // nothing is requested.
        if (WXEntryActivity.resp != null) {
            if (WXEntryActivity.resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                WXEntryActivity.resp = null;
                BaseSp sp = BaseSp.getInstance();
                if (!TextUtils.isEmpty(sp.getOpenId())) {
                    mPresenter.toWXLogin(BaseSp.getInstance().getOpenId());
                }
            }
        }
    }

    @Override
    public void initView() {
        setToolBarTitle("登录");
        getSupportActionBar().setElevation(0);
        app_bet_telephone_LoginActivity = findViewById(R.id.app_bet_telephone_LoginActivity);
        app_bet_password_LoginActivity = findViewById(R.id.app_bet_password_LoginActivity);
        app_bet_code_LoginActivity = findViewById(R.id.app_bet_code_LoginActivity);
        app_login_type_prompt = findViewById(R.id.app_login_type_prompt);
        app_btv_login_LoginActivity = findViewById(R.id.app_btv_login_LoginActivity);
        app_login_error_text = findViewById(R.id.app_login_error_text);
        app_btv_forget_LoginActivity = findViewById(R.id.app_btv_forget_LoginActivity);
        app_biv_code_LoginActivity = findViewById(R.id.app_biv_code_LoginActivity);
        app_biv_password_open_LoginActivity = findViewById(R.id.app_biv_password_open_LoginActivity);
        app_biv_wxbind_LoginActivity = findViewById(R.id.app_biv_wxbind_LoginActivity);
        user_login_comment_tv1 = findViewById(R.id.user_login_comment_tv1);
        user_login_comment_tv3 = findViewById(R.id.user_login_comment_tv3);
        app_cb_LoginActivity = findViewById(R.id.app_cb_LoginActivity);
        app_cb_text_LoginActivity = findViewById(R.id.app_cb_text_LoginActivity);
        // The password starts hidden. The listener is attached afterwards, so this initial
        // setChecked does not run it.
        app_biv_password_open_LoginActivity.setChecked(false);
        app_biv_password_open_LoginActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//显示密码
                    app_bet_password_LoginActivity.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Swapping the transformation method can move the cursor, so both branches put
                    // it back at the end of the current text.
                    app_bet_password_LoginActivity.setSelection(app_bet_password_LoginActivity.getText().toString().length());
                } else {//隐藏密码
                    app_bet_password_LoginActivity.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    app_bet_password_LoginActivity.setSelection(app_bet_password_LoginActivity.getText().toString().length());
                }
            }
        });
        ButtonUtils.setClickListener(app_btv_forget_LoginActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot-password page opens only when the agreement box is ticked; otherwise
                // the agreement prompt is shown instead.
                if (app_cb_LoginActivity.isChecked()) {
                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivity(intent);
                } else {
                    app_cb_text_LoginActivity.setVisibility(View.VISIBLE);
                }
            }
        });
        ButtonUtils.setClickListener(app_biv_wxbind_LoginActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app_cb_LoginActivity.isChecked()) {
                    // The WeChat login attempt stops with a toast when the WeChat client is
                    // absent.
                    if (!iwxapi.isWXAppInstalled()) {
                        Toast.makeText(LoginActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wx_login";
                        // The authorization result does not come back here. It arrives through
                        // WXEntryActivity.resp and is handled in onResume.
                        iwxapi.sendReq(req);
                    }
                } else {
                    app_cb_text_LoginActivity.setVisibility(View.VISIBLE);
                }
            }
        });
        ButtonUtils.setClickListener(user_login_comment_tv1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                // ProtocolActivity loads the "message" extra as a URL and uses "title" as its
                // toolbar title.
                intent.putExtra("message", "file:///android_asset/agreement/serviceProtocol.html");
                intent.putExtra("title", "用户服务协议");
                startActivity(intent);
            }
        });
        ButtonUtils.setClickListener(user_login_comment_tv3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ProtocolActivity.class);
                intent.putExtra("message", "file:///android_asset/agreement/privacyProtocol.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        // Ticking the box hides the agreement prompt. Unticking it does not bring the prompt back;
        // the next gated click does.
        app_cb_LoginActivity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    app_cb_text_LoginActivity.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The captcha image and realCode are set together here and on every tap of the image, so
        // the stored code is read right after each new bitmap is drawn.
        app_biv_code_LoginActivity.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
        ButtonUtils.setClickListener(app_biv_code_LoginActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app_biv_code_LoginActivity.setImageBitmap(Code.getInstance().createBitmap());
                realCode = Code.getInstance().getCode().toLowerCase();
            }
        });
        ButtonUtils.setClickListener(app_btv_login_LoginActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<EditText> editTextList = new ArrayList<>();
                editTextList.add(app_bet_telephone_LoginActivity);
                editTextList.add(app_bet_password_LoginActivity);
                editTextList.add(app_bet_code_LoginActivity);
                // The keyboard is closed for all three inputs before any validation message is
                // shown.
                Utils.hideSoftKeyboard(LoginActivity.this, editTextList);
                // Checks run in order and only the first failure is shown: agreement, account,
                // password, empty captcha, then wrong captcha. For example, an empty password with
                // a filled account shows only the password message.
                if (!app_cb_LoginActivity.isChecked()) {
                    app_cb_text_LoginActivity.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(app_bet_telephone_LoginActivity.getText().toString())) {
                        app_login_type_prompt.setVisibility(View.VISIBLE);
                        app_login_error_text.setText("请输入账号");
                    } else if (TextUtils.isEmpty(app_bet_password_LoginActivity.getText().toString())) {
                        app_login_type_prompt.setVisibility(View.VISIBLE);
                        app_login_error_text.setText("请输入密码");
                    } else if (TextUtils.isEmpty(app_bet_code_LoginActivity.getText().toString())) {
                        app_login_type_prompt.setVisibility(View.VISIBLE);
                        app_login_error_text.setText("请输入验证码");
                    } else if (!realCode.equalsIgnoreCase(app_bet_code_LoginActivity.getText().toString())) {
                        app_login_type_prompt.setVisibility(View.VISIBLE);
                        app_login_error_text.setText("请输入正确的验证码");
                    } else {
                        mPresenter.login(app_bet_telephone_LoginActivity.getText().toString(), app_bet_password_LoginActivity.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    public void getLogin(LoginBean loginBean) {
        // The token, user id and user code are stored before navigating, so the next screen can
        // read them from BaseSp.
        BaseSp.getInstance().setToken(loginBean.getMobileAccessToken());
        BaseSp.getInstance().setUserId(loginBean.getUserId());
        BaseSp.getInstance().setUserCode(loginBean.getUserCode());
        // logging in with the initial password leads to the reset screen
        if (app_bet_password_LoginActivity.getText().toString().equals("123456")) {
            BaseSp.getInstance().setResetPassWord(false);
            startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
        } else {
            BaseSp.getInstance().setResetPassWord(true);
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        }
        // The login screen is closed on both routes, so Back does not return to it.
        finish();
    }

    @Override
    public void getLoginError(String message) {
        // Login errors share the prompt area used by the local validation messages.
        app_login_type_prompt.setVisibility(View.VISIBLE);
        app_login_error_text.setText(message);
    }

    @Override
    public void getToWXLogin(CheckWXLoginBean loginBean) {
        // An isBind of "0" sends the stored WeChat openid, nickname and avatar URL to the binding
        // screen.
        if (loginBean.getIsBind().equals("0")) {
            Intent intent = new Intent(LoginActivity.this, BindingActivity.class);
            intent.putExtra("openid", BaseSp.getInstance().getOpenId());
            intent.putExtra("nickname", BaseSp.getInstance().getNickname());
            intent.putExtra("headImg", BaseSp.getInstance().getHeadimgurl());
            startActivity(intent);
        } else {
            // Clearing the stored openId also keeps onResume from checking it again. Unlike
            // getLogin, this path stores no user code and does not finish this activity.
            BaseSp.getInstance().setOpenId("");
            BaseSp.getInstance().setHeadimgurl("");
            BaseSp.getInstance().setNickname("");
            BaseSp.getInstance().setToken(loginBean.getMobileAccessToken());
            BaseSp.getInstance().setUserId(loginBean.getUserId());
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        }
    }

    @Override
    public void getToWXLoginError(String message) {
        // WeChat check errors appear in the same prompt area as password-login errors.
        app_login_type_prompt.setVisibility(View.VISIBLE);
        app_login_error_text.setText(message);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is created and registered with the app id here, before the WeChat
        // button can be clicked.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

}
