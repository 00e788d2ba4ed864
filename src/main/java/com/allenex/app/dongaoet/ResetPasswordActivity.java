package com.allenex.app.dongaoet;

import android.content.Intent;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.LoginBean;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;

/**
 * 修改初始密码: reached after a login with the initial password (the reset flag is false). The same
 * form as ForgetPasswordActivity, sending the stored user code; on success the flag is set and
 * the user goes home.
 */
public class ResetPasswordActivity extends ForgetPasswordActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected String getTitleText() {
        return "修改初始密码";
    }

    @Override
    protected void requestCode(String telephone) {
        // The account comes from the user code stored at login, not from the form. The phone is
        // sent alongside it.
        mPresenter.resetVerifyCode(BaseSp.getInstance().getUserCode(), telephone);
    }

    @Override
    protected void requestPassword(String telephone, String sms, String password) {
        mPresenter.reset(BaseSp.getInstance().getUserCode(), telephone, sms, password);
    }

    @Override
    public void getPasswordSuccess(LoginBean loginBean) {
        // A true flag sends later launches straight home (WelcomeActivity.judgeIntent).
        BaseSp.getInstance().setResetPassWord(true);
        Toast.makeText(BaseApplication.getContext(), "密码设置成功", Toast.LENGTH_LONG).show();
        // The user goes home instead of back. Finishing removes this screen, so Back from home
        // cannot reopen it.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
