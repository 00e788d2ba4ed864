/*
 * Builds the settings list from five row maps, each holding a type, a title and a content, and
 * renders them with SetUpAdapter, which uses one layout for ordinary rows and another for the
 * logout row. Clicks are handled by list position. Clearing the cache and logging out both pass
 * through a confirmation dialog first, the two protocol rows open ProtocolActivity on a bundled
 * HTML asset, and the version row does nothing. Adding or reordering rows therefore means changing
 * the switch positions to match.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.allenex.app.dongaoet.adapter.SetUpAdapter;
import com.allenex.app.dongaoet.utils.DataClearUtil;
import com.allenex.app.dongaoet.widget.CEAlertView;
import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.data.BaseSp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置 (from the Mine tab). The rows' order is what SetUpAdapter expects: 0 the cache size
 * (clearing it), 1 and 2 the protocol pages, 3 the version (no arrow), 4 the logout row (type 2),
 * which clears the session and returns to login.
 */
public class SetUpActivity extends BaseEmptyViewActivity {

    private SetUpAdapter adapter;
    private CEAlertView mDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    public void initView() {
        setToolBarTitle("设置");
        getSupportActionBar().setElevation(0);
        // Rows are added in exactly the order that the click switch below matches by position.
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row(1, "清除缓存", ""));
        rows.add(row(1, "用户服务协议", ""));
        rows.add(row(1, "隐私政策", ""));
        // The version name from BuildConfig is shown with a 'V' in front of it.
        rows.add(row(1, "当前版本", "V" + BuildConfig.VERSION_NAME));
        rows.add(row(2, "退出登录", ""));
        adapter = new SetUpAdapter(this, R.layout.activity_set_up_item, R.layout.activity_set_up_logout_item, rows);
        ListView listView = findViewById(R.id.set_up_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 3, the version row, has no case, so tapping it does nothing.
                switch (position) {
                    case 0:
                        confirm("确定清除缓存吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                DataClearUtil.clearAllCache(SetUpActivity.this);
                                // The rows are drawn again once the cache is cleared.
                                adapter.notifyDataSetChanged();
                                Toast.makeText(SetUpActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case 1:
                        protocol("file:///android_asset/agreement/serviceProtocol.html", "用户服务协议");
                        break;
                    case 2:
                        protocol("file:///android_asset/agreement/privacyProtocol.html", "隐私政策");
                        break;
                    case 4:
                        confirm("确定退出登录吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                logout();
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * type 1 marks an ordinary row and type 2 the logout row; these match the two layouts given to
     * SetUpAdapter.
     */
    private Map<String, Object> row(int type, String title, String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("title", title);
        map.put("content", content);
        return map;
    }

    private void protocol(String url, String title) {
        Intent intent = new Intent(this, ProtocolActivity.class);
        // The page url goes under 'message' and the toolbar title under 'title'.
        intent.putExtra("message", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void confirm(String title, View.OnClickListener listener) {
        // An earlier dialog is dismissed before mDialog is replaced, so each confirm listener
        // dismisses the dialog it belongs to.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new CEAlertView(this, title, "", listener, "取消", "确定");
        mDialog.show();
    }

    /**
     * Clears the stored session and opens login as the only screen of the task.
     */
    private void logout() {
        // Stored data is cleared before the login screen is started.
        BaseSp.getInstance().clearAll();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so Back from login
        // cannot return to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
