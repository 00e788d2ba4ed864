/*
 * Hosts a CompanyOrganizationFragment that walks a department tree passed in through the intent,
 * and returns the chosen department to the caller. The fragment reports each selection through
 * SendMessageValue; the confirm button returns departmentCode and department with RESULT_OK only
 * when a selection is shown. The back icon and back key push "back" into BaseEventBus.sub and
 * clear the shown selection, while the company title comes from a sticky String event on EventBus.
 */
package com.allenex.app.dongaoet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenex.app.dongaoet.bean.AdressCompanyListBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.fragment.CompanyOrganizationFragment;
import com.allenex.app.dongaoet.utils.BaseEventBus;
import com.allenex.app.dongaoet.utils.ShadowDrawable;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择公司部门activity
 */
public class CompanyOrganizationActivity extends FragmentActivity implements CompanyOrganizationFragment.CallBackValue {
    private BaseImageView biv_back;
    private LinearLayout ll_bottom;
    private TextView tv_company_name;
    private BaseTextView btv_confirm;
    private BaseTextView btv_cancel;
    private BaseTextView btv_content;
    private CompanyOrganizationFragment fragmentCompany;
    /**
     * Replaced by the "childsBeans" intent extra in onCreate and handed to the first fragment.
     */
    private ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean> childsBeans = new ArrayList<>();
    private String key = "";
    private ImmersionBar mImmersionBar;
    /**
     * departmentCode and department keep the last non-empty selection; clearing the shown text
     * does not reset them, so confirm checks the text instead.
     */
    private int departmentCode;
    private String department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        biv_back = (BaseImageView) findViewById(R.id.biv_back);
        btv_cancel = (BaseTextView) findViewById(R.id.btv_cancel);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        btv_confirm = (BaseTextView) findViewById(R.id.btv_confirm);
        btv_content = (BaseTextView) findViewById(R.id.btv_content);

        btv_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_company_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Draws a white background with a soft shadow behind the bottom bar.
        ShadowDrawable.setShadowDrawable(ll_bottom, Color.parseColor("#ffffff"), 10, Color.parseColor("#141d1e1f"), 10, 3, -3);
        ButtonUtils.setClickListener(biv_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation runs first, then "back" is pushed to BaseEventBus.sub, then the
                // shown selection is cleared so confirm needs a fresh choice.
                CompanyOrganizationActivity.this.onBackPressed();
                BaseEventBus.sub.onNext("back");
                btv_content.setText("");
            }
        });
        ButtonUtils.setClickListener(btv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing without setResult gives the caller RESULT_CANCELED and no department.
                finish();
            }
        });
        ButtonUtils.setClickListener(btv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast; the activity stays open.
                if (TextUtils.isEmpty(btv_content.getText())) {
                    Toast.makeText(BaseApplication.getContext(), "请选择所在部门", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("departmentCode", departmentCode);
                    intent.putExtra("department", department);
                    // The caller reads the "departmentCode" int and the "department" string from
                    // the result intent.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // ImmersionBar settings take effect only when init() is called at the end of the chain.
        mImmersionBar = ImmersionBar.with(this);
        //init()　方法必须调用
        mImmersionBar.statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上半透明的黑色，以保证状态栏上的白色字符清晰可见
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .init();

        // The registration check prevents registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //  从信息中带过来的数据
        childsBeans = (ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean>) getIntent().getSerializableExtra("childsBeans");
        key = getIntent().getStringExtra("key");
        // The top breadcrumb list starts with a single root entry named "部门".
        ArrayList<AdressCompanyListBean> toplistBeans = new ArrayList<>();
        AdressCompanyListBean companyListBean = new AdressCompanyListBean();
        companyListBean.setName("部门");
        toplistBeans.add(companyListBean);

        // After recreation the fragment manager restores the fragments itself, so the root level is
        // added only on a first start.
        if (savedInstanceState != null) {
            return;
        }
        fragmentCompany = new CompanyOrganizationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle data = new Bundle();
        // "fid" and "groupname" both mark the root level as "部门"; "key" and the department list
        // come from the intent.
        data.putString("fid", "部门");
        data.putString("groupname", "部门");
        data.putString("key", key);
        data.putSerializable("childsBeans", childsBeans);
        data.putSerializable("toplistBeans", toplistBeans);
        fragmentCompany.setArguments(data);
        // The fragment fills rl_main; the fragment's own later navigation is not handled in this
        // class.
        transaction.add(R.id.rl_main, fragmentCompany);
        transaction.commit();


    }

    /**
     * Sticky delivery means a company name posted before this activity registered still arrives,
     * on the main thread; any String posted on the default bus lands here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {  //  公司名称
        tv_company_name.setText(message);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void SendMessageValue(String strValue, int code) {
        // An empty value clears only the shown text, e.g. after moving up a level, and leaves the
        // stored code and name as they were.
        if (TextUtils.isEmpty(strValue)) {
            btv_content.setText("");
        } else {
            btv_content.setText(strValue);
            departmentCode = code;
            department = strValue;
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN, so one back press sends one "back" signal.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    BaseEventBus.sub.onNext("back");
                    btv_content.setText("");
                    break;
            }
        }
        // Returning super lets normal back handling continue after the signal and the cleared
        // selection.
        return super.onKeyDown(keyCode, event);
    }

}
