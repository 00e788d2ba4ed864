/*
 * Acts as the splash screen that decides where the app starts. On setup it stores a device id once
 * and shows a privacy dialog on first run. It then asks for missing runtime permissions and has
 * the presenter check the server version. A newer version with a usable URL opens the update
 * screen. Any other outcome starts a half-second ticker in handler that, through countNum and
 * timeCount, calls judgeIntent on its fourth tick to open the intro, login, home or reset-password
 * screen, while an "updateCancel" local broadcast calls judgeIntent directly.
 */
package com.allenex.app.dongaoet;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.UpdateInfo;
import com.allenex.app.dongaoet.http.WelcomeApiService;
import com.allenex.app.dongaoet.update.UpdateAcitvity;
import com.allenex.app.dongaoet.utils.NetworkUtil;
import com.allenex.app.dongaoet.widget.ScollViewAlertView;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.SystemUtils;
import com.allenex.lib.base_module.utils.UUIDUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseMvpActivity<WelcomeActivityPresenter, WelcomeActivityContract.WelcomeView> implements WelcomeActivityContract.WelcomeView {

    private static final int MY_PERMISSIONS_REQUEST = 100;
    private int timeCount = 0;
    /**
     * Cleared by countNum after routing, so handler stops re-posting its tick message.
     */
    private boolean continueCount = true; //定时器
    private UpdateInfo updateInfo;
    private BroadcastReceiver localReceiver;
    public static final String[] PERMISSION_LIST = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, //SD卡写权限
            Manifest.permission.CALL_PHONE, //打电话权限
            Manifest.permission.CAMERA, //摄像
            Manifest.permission.ACCESS_FINE_LOCATION //位置权限
    };
    private ScollViewAlertView msDialog;//隐私政策弹窗

    /**
     * Advances the ticker and routes on exactly the fourth call. The first message is posted 500
     * ms after a trigger and each next one 500 ms later, so routing comes about 2 s in (500 + 3 ×
     * 500). Later calls never equal 4 again, so the ticker calls judgeIntent only once.
     */
    private int countNum() {
        timeCount++;
        if (timeCount == 4) {
            judgeIntent();
            continueCount = false;
        }
        return timeCount;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Each message, whatever its what value, advances countNum and schedules the next one 500 ms
     * later until continueCount turns false. Every path that starts the ticker posts the first
     * message with a 500 ms delay.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countNum();
            if (continueCount) {
                handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
            }
        }
    };

    @Override
    public void getCheckVersionSuccess(UpdateInfo updateInfo) {
        // Stores the server's info, then compares version codes as integers: server "12" against
        // installed "11" opens the update flow, while "11" against "11" falls through to the
        // ticker. Integer.parseInt throws NumberFormatException if either code is not a plain
        // integer.
        this.updateInfo = updateInfo;
        if (Integer.parseInt(this.updateInfo.getVersionCode()) > Integer.parseInt(SystemUtils.getVersionCode(this))) {
            String updateUrl = this.updateInfo.getAppUrl();
            // The URL only has to contain "http" and "apk" somewhere in it. Once the update screen
            // is opened the ticker is not started, so leaving the splash then depends on the
            // "updateCancel" broadcast.
            if (updateUrl.indexOf("http") != -1 && updateUrl.indexOf("apk") != -1) {
                Intent i = new Intent(this, UpdateAcitvity.class);
                // Forced update only when isForce equals exactly "1"; any other string gives
                // false.
                i.putExtra("isForceUpdate", this.updateInfo.getIsForce().equals("1"));
                i.putExtra("updateContent", this.updateInfo.getChangeLog());
                i.putExtra("updateUrl", updateUrl);
                startActivity(i);
            } else {
                Toast.makeText(this, "版本更新地址出错了！！！", Toast.LENGTH_SHORT).show();
                handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
            }
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
        }
    }

    @Override
    public void getCheckVersionFailes() {
        // Any failure reported by the presenter still lets the splash route once the ticker
        // reaches its fourth tick.
        handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
    }

    /**
     * Checks in a fixed order. First launch goes to the intro, then an empty token goes to login,
     * then the reset flag picks home when true and reset password when false. Every branch closes
     * the splash after starting the next screen.
     */
    private void judgeIntent() {
        if (BaseSp.getInstance().isFirstIn()) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (TextUtils.isEmpty(BaseSp.getInstance().getToken())) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                if (BaseSp.getInstance().isResetPassWord()) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation is set before super.finish, so it applies to every close of this
        // screen, including the decline button in the privacy dialog.
        overridePendingTransition(R.anim.silde_out, R.anim.slide_in);
        super.finish();
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Nullable
    @Override
    protected WelcomeActivityPresenter initPresenter() {
        // Builds the presenter on the shared Retrofit client's WelcomeApiService.
        return new WelcomeActivityPresenter(OkHttpUtils.getRetrofit().create(WelcomeApiService.class));
    }

    //检查权限
    private void checkPermission() {
        // Collects only permissions not yet granted. When none are missing, the version check runs
        // at once and no prompt appears.
        List<String> needPermissions = new ArrayList<>();
        for (String s : PERMISSION_LIST) {
            if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(s);
            }
        }

        if (needPermissions.size() > 0) {
            String permissions[] = new String[needPermissions.size()];
            requestPermission(needPermissions.toArray(permissions));
        } else {
            mPresenter.checkVersion();
        }
    }

    //请求权限
    private void requestPermission(String[] permissions) {
        // Below API 23 no prompt is made and onRequestPermissionsResult never fires, so
        // checkVersion would not be reached from this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //请求权限
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // The version check goes ahead whatever the user granted or denied; grantResults is
            // not read.
            case MY_PERMISSIONS_REQUEST:
                mPresenter.checkVersion();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.intro_welcome;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The device id is generated only while the stored value is empty, so it stays the same
        // across launches.
        if (BaseSp.getInstance().getUniqureId().equals("")) {
            BaseSp.getInstance().setUniqureId(UUIDUtil.getDeviceUUID(this));
        }

        // Until the privacy dialog is accepted it interrupts startup; after that, this branch
        // repeats the dialog's agree path directly.
        if (BaseSp.getInstance().isFirstPrivacy()) {//隐私保护
            privacy();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            } else {
                // Older devices skip the permission step. With no network the version check is
                // skipped too, and the ticker alone routes.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
                } else {
                    mPresenter.checkVersion();
                }
            }
        }

        // Lets the update screen hand control back: on "updateCancel" the splash routes at once,
        // without the ticker.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /**
                 *onReceive是运行在主线程中的，因此耗时操作会导致ANR，
                 * 也不能进行一些耗时操作（网络请求，io操作等）
                 */
                if (intent != null && intent.getAction().equals("updateCancel")) {
                    judgeIntent();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("updateCancel");
        // Registered on the application context's LocalBroadcastManager, and the same receiver is
        // removed there in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash left before its timer fired routes nowhere.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);//注销广播
    }

    /**
     * 隐私保护
     */
    private void privacy() {
        // Dismisses an earlier dialog so that only one is shown.
        if (msDialog != null) {
            msDialog.dismiss();
        }
        msDialog = new ScollViewAlertView(this, "隐私保护提示", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msDialog.dismiss();
                // Clears the first-privacy flag so later launches go straight to permissions or
                // the version check.
                BaseSp.getInstance().setFirstPrivacy(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                } else {
                    if (!NetworkUtil.isNetworkAvailable(WelcomeActivity.this)) {
                        handler.sendMessageDelayed(handler.obtainMessage(-1), 500);
                    } else {
                        mPresenter.checkVersion();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msDialog.dismiss();
                // Declining closes the splash without routing anywhere.
                finish();
            }
        }, "不同意并退出", "我同意");
        // Back press and outside taps are disabled, so the user can only leave the dialog through
        // one of its two buttons.
        msDialog.setCanotBackPress();
        msDialog.setCanceledOnTouchOutside(false);
        msDialog.show();
    }

    @Override
    public void userLoginOtherPlace() {
    }
}
