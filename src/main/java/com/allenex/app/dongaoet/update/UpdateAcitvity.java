package com.allenex.app.dongaoet.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.R;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;

/**
 * 版本更新, opened by WelcomeActivity with the extras isForceUpdate, updateContent and updateUrl.
 * "立即更新" opens the url; an optional update can be put off, which broadcasts "updateCancel"
 * locally so that WelcomeActivity resumes its routing. A forced one cannot be left.
 */
public class UpdateAcitvity extends BaseEmptyViewActivity {

    private boolean isForceUpdate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initView() {
        isForceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);
        final String updateUrl = getIntent().getStringExtra("updateUrl");
        ((TextView) findViewById(R.id.update_content)).setText(getIntent().getStringExtra("updateContent"));

        findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(UpdateAcitvity.this, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        View cancel = findViewById(R.id.update_cancel);
        cancel.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpdate();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * 以后再说: WelcomeActivity routes on when it hears "updateCancel".
     */
    private void cancelUpdate() {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("updateCancel"));
        finish();
    }

    /**
     * Back counts as "later" for an optional update and does nothing for a forced one.
     */
    @Override
    public void onBackPressed() {
        if (!isForceUpdate) {
            cancelUpdate();
        }
    }
}
