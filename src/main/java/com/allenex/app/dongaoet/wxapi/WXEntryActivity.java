package com.allenex.app.dongaoet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.allenex.lib.base_module.data.BaseSp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调: WeChat starts this activity with its answer. The answer is kept in {@link #resp} for
 * the screen that asked (LoginActivity reads it in onResume); a sign-in answer stores its
 * authorization code as the open id, which the server takes as "openid". Then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The id WeChat answers for; onCreate gives it to createWXAPI, and it must match the id the
     * sign-in request was sent with.
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * The last answer from WeChat; the reader sets it back to null.
     */
    public static BaseResp resp;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before handle(), which needs it; onNewIntent reuses the same instance.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() then returns the newest answer rather than the one that first started the
        // activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent that is not WeChat's reaches neither onReq nor onResp.
        if (!api.handleIntent(intent, this)) {
            // Without this finish a stray intent would leave this blank activity open.
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Kept for every type of answer, not only sign-in; the reader tells them apart with
        // getType().
        resp = baseResp;
        // Only a sign-in answer is a SendAuth.Resp, so the cast below depends on this check.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // A refused or cancelled sign-in clears the open id, so no older code is sent again.
            String code = baseResp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) baseResp).code : null;
            // An empty string reads back the same as a missing entry, since BaseSp returns "" for
            // both.
            BaseSp.getInstance().setOpenId(code == null ? "" : code);
        }
        finish();
    }
}
