/*
 * Wires the three rows of the security screen. One opens ChangePasswordActivity, one sends a
 * WeChat authorization request through the IWXAPI created in onCreate, and one asks for
 * confirmation before calling SecurityPresenter.relieve. The WeChat answer arrives through the
 * static WXEntryActivity.resp, which onResume takes once; if BaseSp holds an open id, it then
 * calls binding with the stored nickname and head image url. Both server results are shown as a
 * toast of the response's msg value, and errors as a toast of their message.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.app.dongaoet.widget.CEAlertView;
import com.allenex.app.dongaoet.wxapi.WXEntryActivity;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 安全管理 (from the Mine tab): change the password, bind the account to WeChat (through the
 * WeChat client's authorization, answered in WXEntryActivity) or unbind it.
 */
public class SecurityActivity extends BaseMvpActivity<SecurityPresenter, SecurityContract.SecurityView> implements SecurityContract.SecurityView {

    /**
     * Created and registered in onCreate; used to check that the WeChat client is installed and to
     * send the auth request.
     */
    private IWXAPI iwxapi;
    private CEAlertView mDialog;

    @Nullable
    @Override
    protected SecurityPresenter initPresenter() {
        return new SecurityPresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is registered under the same id it was created with, so sendReq can be
        // used.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    public void initView() {
        setToolBarTitle("安全管理");
        getSupportActionBar().setElevation(0);
        ButtonUtils.setClickListener(findViewById(R.id.security_password_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecurityActivity.this, ChangePasswordActivity.class));
            }
        });
        ButtonUtils.setClickListener(findViewById(R.id.security_bind_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the WeChat client is not installed, only a toast is shown and no request is
                // sent.
                if (!iwxapi.isWXAppInstalled()) {
                    Toast.makeText(SecurityActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state value is sent to WeChat with the request and comes back in the
                    // response.
                    req.state = "wx_bind";
                    iwxapi.sendReq(req);
                }
            }
        });
        ButtonUtils.setClickListener(findViewById(R.id.security_relieve_layout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An earlier dialog is dismissed before the field is replaced, so only one
                // confirmation is on screen at a time.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new CEAlertView(SecurityActivity.this, "确定解除微信绑定吗？", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unbind request is sent only from this confirm listener.
                        mDialog.dismiss();
                        mPresenter.relieve();
                    }
                }, "取消", "确定");
                mDialog.show();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // As on the login screen: the authorization answer is taken once, then the stored open id
        // is bound to the logged-in account.
        if (WXEntryActivity.resp != null && WXEntryActivity.resp.getType() == 1) {
            // resp is cleared before binding, so a later resume does not send the bind a second
            // time.
            WXEntryActivity.resp = null;
            BaseSp sp = BaseSp.getInstance();
            // If no open id is stored, the response is still used up and nothing is sent.
            if (!TextUtils.isEmpty(sp.getOpenId())) {
                mPresenter.binding(sp.getOpenId(), sp.getNickname(), sp.getHeadimgurl());
            }
        }
    }

    @Override
    public void getBinding(Map<String, Object> map) {
        showMessage(map);
    }

    @Override
    public void getRelieve(Map<String, Object> map) {
        showMessage(map);
    }

    private void showMessage(Map<String, Object> map) {
        // If msg is missing, String.valueOf shows the text 'null' instead of throwing.
        Toast.makeText(BaseApplication.getContext(), String.valueOf(map.get("msg")), Toast.LENGTH_LONG).show();
    }

    @Override
    public void getError(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
