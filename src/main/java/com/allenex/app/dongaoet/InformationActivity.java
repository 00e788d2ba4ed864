/*
 * Shows and edits the user's profile fields passed in as the "message" extra. initView trims and
 * types the field list, seeds BaseSp with each value, and hands the list to InformationAdapter.
 * The toolbar button then toggles between edit and save. Edits reach BaseSp from the rows and from
 * the department and phone screens. The save step reads BaseSp, validates required fields and ID
 * numbers, and sends a map through the presenter. A successful save copies BaseSp back into the
 * rows and leaves edit mode, and pressing back while editing asks before discarding.
 */
package com.allenex.app.dongaoet;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.allenex.app.dongaoet.adapter.InformationAdapter;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.bean.SaveInfoBean;
import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.app.dongaoet.utils.IdCardUtil;
import com.allenex.app.dongaoet.widget.CEAlertView;
import com.allenex.lib.arouter_module.BaseApplication;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InformationActivity extends BaseMvpActivity<InforSavePresenter, InforSaveContract.InforSaveView> implements InforSaveContract.InforSaveView
        ,InformationAdapter.OnItemClickListener,InformationAdapter.OnPhoneClickListener{
    /**
     * Request code for the department picker; it differs from the 1 used by onPhoneClick, which is
     * how onActivityResult tells the two results apart.
     */
    private static final int RequestCode=0x000002;
    ListView listView;
    private BaseTextView mTvRight;
    private BaseTextView tv_title;
    /**
     * Profile data from the launching intent; initInformations edits its field list in place, so
     * from then on row 0 is the inserted head row.
     */
    private InformationBean bean;
    InformationAdapter adapter;
    private LinearLayout falsedata_layout;
    /**
     * Leave-without-saving dialog; any previous instance is dismissed before a new one is built,
     * so only one shows.
     */
    private CEAlertView mDialog;


    @Override
    public int getLayoutId() {
        return R.layout.app_activity_information;
    }

    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setToolBarTitle("我的信息");
        setRightTitle("编辑");
        getSupportActionBar().setElevation(0);
        mTvRight=(BaseTextView)findViewById(R.id.tv_right_two);
        tv_title=(BaseTextView)findViewById(R.id.tv_title);
        mTvRight.setBackgroundResource(R.drawable.editor_background);
        mTvRight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        listView=(ListView)findViewById(R.id.list_view);
        falsedata_layout=(LinearLayout)findViewById(R.id.falsedata_layout);
        bean= (InformationBean) getIntent().getSerializableExtra("message");
        // Without a bean or a telephone the placeholder layout replaces the list and no listeners
        // or adapter are set up, so adapter stays null; onResume repeats this check before
        // touching adapter.
        if (bean == null||TextUtils.isEmpty(bean.getTelephone())){
            listView.setVisibility(View.GONE);
            falsedata_layout.setVisibility(View.VISIBLE);
        }else{
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The button's own label holds the mode: "编辑" means viewing and "保存" means
                // editing, and onBackPressed and editorData rely on the same labels.
                if (mTvRight.getText().toString().equals("编辑")){
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    mTvRight.setText("保存");
                    if (adapter!=null){
                        adapter.UpdateUI(true);
                    }

                } else if (mTvRight.getText().toString().equals("保存")) {


                    Map<String,String> postMap=new HashMap<String, String>();
                    // Starts at 1 to skip the head row that initInformations put at index 0. Any
                    // failed check below shows a toast and returns before submit, so nothing is
                    // sent.
                    for (int i = 1; i <bean.getFieldInfo().size() ; i++) {
                        if (bean.getFieldInfo().get(i).getRules().getShow() == 1) {
                            if (bean.getFieldInfo().get(i).getRules().getIsrequired() == 1) {
                                // A required field counts as missing when its BaseSp value is
                                // empty or is the placeholder "无". Text-entry names get a "请输入"
                                // prompt and picker names a "请选择" prompt, matching the type groups
                                // set in initInformations; a missing field whose name is in
                                // neither group is not blocked here.
                                if (TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(bean.getFieldInfo().get(i).getFieldName())) || BaseSp.getInstance().getValueForKey(bean.getFieldInfo().get(i).getFieldName()).equals("无")) {
                                    if (bean.getFieldInfo().get(i).getFieldName().equals("name") || bean.getFieldInfo().get(i).getFieldName().equals("idCard") || bean.getFieldInfo().get(i).getFieldName().equals("enterprise") || bean.getFieldInfo().get(i).getFieldName().equals("accnum")
                                            || bean.getFieldInfo().get(i).getFieldName().equals("workpany") || bean.getFieldInfo().get(i).getFieldName().equals("qqNum") || bean.getFieldInfo().get(i).getFieldName().equals("address")) {
                                        Toast.makeText(BaseApplication.getContext(), "请输入" + bean.getFieldInfo().get(i).getAliasName(), Toast.LENGTH_LONG).show();
                                        return;
                                    } else if (bean.getFieldInfo().get(i).getFieldName().equals("department") || bean.getFieldInfo().get(i).getFieldName().equals("post") || bean.getFieldInfo().get(i).getFieldName().equals("grade") || bean.getFieldInfo().get(i).getFieldName().equals("usertype") || bean.getFieldInfo().get(i).getFieldName().equals("nation")
                                            || bean.getFieldInfo().get(i).getFieldName().equals("skillLevel") || bean.getFieldInfo().get(i).getFieldName().equals("education") || bean.getFieldInfo().get(i).getFieldName().equals("sex") || bean.getFieldInfo().get(i).getFieldName().equals("telephone")) {
                                        Toast.makeText(BaseApplication.getContext(), "请选择" + bean.getFieldInfo().get(i).getAliasName(), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }
                                    // Type "2" fields send their BaseSp text: a required one is
                                    // sent after the idCard check, and an empty optional one is
                                    // sent as the string "null". Fields of any type other than "2"
                                    // or "3" are left out of postMap.
                                    String fieldName = bean.getFieldInfo().get(i).getFieldName();
                                    if (bean.getFieldInfo().get(i).getType().equals("2")) {
                                        // An optional ID number that was given is checked as a required one is.
                                        if (bean.getFieldInfo().get(i).getRules().getIsrequired() == 1 || (fieldName.equals("idCard") && !TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(fieldName)))) {
                                            if (fieldName.equals("idCard")) {
                                                IdCardUtil vo = new IdCardUtil(BaseSp.getInstance().getValueForKey(fieldName));
                                                // A nonzero isCorrect result fails the check, and
                                                // the length picks the message: a 17-character value
                                                // gets the 18-or-15-digit prompt, while a failing
                                                // 18-character value gets the prompt to enter a
                                                // correct number.
                                                if (vo.isCorrect() != 0) {
                                                    if (BaseSp.getInstance().getValueForKey(fieldName).length() == 15 || BaseSp.getInstance().getValueForKey(fieldName).length() == 18) {
                                                        Toast.makeText(BaseApplication.getContext(), "请输入正确的身份证号码", Toast.LENGTH_LONG).show();
                                                    } else
                                                        Toast.makeText(BaseApplication.getContext(), "请输入18位或15位身份证号码", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                            }
                                            postMap.put(fieldName, BaseSp.getInstance().getValueForKey(fieldName));
                                        }else{
                                            if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(fieldName))){
                                                postMap.put(fieldName, BaseSp.getInstance().getValueForKey(fieldName));
                                            }else{
                                                postMap.put(fieldName,"null");
                                            }
                                        }

                                    } else if (bean.getFieldInfo().get(i).getType().equals("3")) {
                                        // Picker fields send their selected code from the
                                        // "<name>Code" key, except telephone, which sends its
                                        // plain value. An empty or "null" code is left out for a
                                        // required field but sent as "null" for an optional one.
                                        if(bean.getFieldInfo().get(i).getRules().getIsrequired() == 1){
                                            if (fieldName.equals("telephone")){
                                                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("telephone"))){
                                                    postMap.put("telephone",BaseSp.getInstance().getValueForKey("telephone"));
                                                }

                                            }else{
                                                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(fieldName+"Code")) && !BaseSp.getInstance().getValueForKey(fieldName+"Code").equals("null")){
                                                    postMap.put(fieldName,BaseSp.getInstance().getValueForKey(fieldName+"Code"));
                                                }
                                            }

                                        }else {
                                            if (fieldName.equals("telephone")) {
                                                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey("telephone"))) {
                                                    postMap.put("telephone", BaseSp.getInstance().getValueForKey("telephone"));
                                                }

                                            } else {
                                                if (!TextUtils.isEmpty(BaseSp.getInstance().getValueForKey(fieldName + "Code")) && !BaseSp.getInstance().getValueForKey(fieldName + "Code").equals("null")) {
                                                    postMap.put(fieldName, BaseSp.getInstance().getValueForKey(fieldName + "Code"));
                                                }else {
                                                    postMap.put(fieldName,"null");
                                                }
                                            }

                                        }


                                    }
                        }
                    // Reached only when every field has passed; the presenter's answer comes back
                    // in submitSuccess.
                    mPresenter.submit(postMap);
                }
                }
            });

            // Must run before the adapter is built, because it filters the list, inserts the head
            // row and sets the row types the adapter draws from.
            initInformations();
            // Normal transcript mode scrolls the list to new bottom content on data changes only
            // when the last item is already in view.
            listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            if(bean!=null&&!TextUtils.isEmpty(bean.getImgStr())){
                // Seeds the stored head image URL that onResume writes back into row 0.
                BaseSp.getInstance().setHeadimgurl(bean.getImgStr());
            }
            // One layout is passed per row kind, and the adapter reports department and phone taps
            // back through the two listeners set below.
            adapter=new InformationAdapter(this,R.layout.app_activity_information_item,R.layout.app_activity_information_image_item,R.layout.app_activity_information_item_three,bean.getFieldInfo());
            adapter.setOnItemClickLitener(this);
            adapter.setOnPhoneClickLitener(this);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id is ignored, and only id 0 opens the picture viewer, which is
                // passed the whole bean.
                int ids = (int) id;
                if (ids<0)
                return;
                if (ids == 0) {
                    Intent intent = new Intent();
                    intent.setClass(InformationActivity.this, SeePicActivity.class);
                    intent.putExtra("message", bean);
                    startActivity(intent);
                }
            }
        });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from SeePicActivity and the picker screens; adapter
        // exists here because the same condition made initView build it.
        if(bean != null && !TextUtils.isEmpty(bean.getTelephone())) {

            // 校验BaseSp中的截取图片代表的url是否存在,存在则加载进图片视图中
            if (!TextUtils.isEmpty(BaseSp.getInstance().getHeadimgurl())) {
                // 将BaseSp中的头像url写入头像条目
                if(bean.getFieldInfo() != null && bean.getFieldInfo().get(0).getFieldName().equals("head")){
                    // Row 0 is the head row from initInformations, so get(0) has an item; the
                    // stored URL replaces its value so the image row shows the latest picture.
                    bean.getFieldInfo().get(0).setCurrentValue(BaseSp.getInstance().getHeadimgurl());
                }
                adapter.notifyDataSetChanged();

            }
        }else{
            listView.setVisibility(View.GONE);
            falsedata_layout.setVisibility(View.VISIBLE);
        }
    }


    private void initInformations() {
        // Walks backwards so that removals don't shift rows not yet visited. For [A shown, B
        // hidden, C hidden], i=2 drops C, i=1 drops B and i=0 keeps A, whereas a forward loop
        // would skip C after dropping B.
        for (int i =bean.getFieldInfo().size()-1; i>=0 ; i--) {
            if (bean.getFieldInfo().get(i).getRules().getShow()==0){
                bean.getFieldInfo().remove(i);
            }
        }
        // The head row is added here, which is why the loops that read field rules and BaseSp
        // values start at index 1.
        InformationBean.FieldInfoBean fieldInfoBean=new InformationBean.FieldInfoBean();
        fieldInfoBean.setAliasName("头像");
        fieldInfoBean.setFieldName("head");
        fieldInfoBean.setCurrentValue(bean.getImgStr());
        bean.getFieldInfo().add(0,fieldInfoBean);
        // Type "1" marks the image row, "2" free-text entry and "3" a picker. Names in no group
        // keep the type they arrived with, and the save loop sends only types "2" and "3".
        for (int i = 0; i <bean.getFieldInfo().size() ; i++) {
            if (bean.getFieldInfo().get(i).getFieldName().equals("head")){
                bean.getFieldInfo().get(i).setType("1");
            }else if(bean.getFieldInfo().get(i).getFieldName().equals("name")||bean.getFieldInfo().get(i).getFieldName().equals("idCard")||bean.getFieldInfo().get(i).getFieldName().equals("enterprise") ||bean.getFieldInfo().get(i).getFieldName().equals("accnum")
                    ||bean.getFieldInfo().get(i).getFieldName().equals("workpany")||bean.getFieldInfo().get(i).getFieldName().equals("qqNum")||bean.getFieldInfo().get(i).getFieldName().equals("address")){
                bean.getFieldInfo().get(i).setType("2");
                bean.getFieldInfo().get(i).setHint("请输入"+bean.getFieldInfo().get(i).getAliasName());
            }else if(bean.getFieldInfo().get(i).getFieldName().equals("department")||bean.getFieldInfo().get(i).getFieldName().equals("post")||bean.getFieldInfo().get(i).getFieldName().equals("grade") ||bean.getFieldInfo().get(i).getFieldName().equals("usertype")
                    ||bean.getFieldInfo().get(i).getFieldName().equals("nation")||bean.getFieldInfo().get(i).getFieldName().equals("skillLevel")||bean.getFieldInfo().get(i).getFieldName().equals("education")||bean.getFieldInfo().get(i).getFieldName().equals("sex") || bean.getFieldInfo().get(i).getFieldName().equals("telephone")){
                bean.getFieldInfo().get(i).setType("3");
                bean.getFieldInfo().get(i).setHint("请选择"+bean.getFieldInfo().get(i).getAliasName());
            }
        }
        // Every field's value and code reach BaseSp here, as its row stores them: the save loop
        // reads them all from there, also those of rows never drawn.
        for (int i = 1; i <bean.getFieldInfo().size() ; i++) {
            InformationBean.FieldInfoBean field = bean.getFieldInfo().get(i);
            // A literal "null" from the server is stored as an empty string, so emptiness checks
            // treat it as unset.
            BaseSp.getInstance().setValueForKey(field.getFieldName(), "null".equals(field.getCurrentValue()) ? "" : field.getCurrentValue());
            BaseSp.getInstance().setValueForKey(field.getFieldName() + "Code", "null".equals(field.getCurrentValueId()) ? "" : field.getCurrentValueId());
        }
    }

    @Override
    public void onItemClick(ArrayList<InformationBean.FieldInfoBean.SpareValuesBean.DeptsBean.ChildsBean> childsBeans, String key) {
        // Opens the department picker with the child list and key from the tapped row. The
        // enterprise value is posted sticky first, so it stays available to a subscriber that
        // registers after the activity starts.
        Intent departmentIntent = new Intent(this, CompanyOrganizationActivity.class);
        departmentIntent.putExtra("childsBeans",childsBeans);
        departmentIntent.putExtra("key",key);
        EventBus.getDefault().postSticky(BaseSp.getInstance().getValueForKey("enterprise"));
        startActivityForResult(departmentIntent,RequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code does not null-check data in this branch.
        if ((requestCode==RequestCode)&&(resultCode==RESULT_OK)){
            // 直接显示部门的名字
            String departmentName = data.getStringExtra("department");
            // A missing code defaults to -1 and is stored as the string "-1".
            int departmentCode = data.getIntExtra("departmentCode",-1);
            BaseSp.getInstance().setValueForKey("department", departmentName);
            BaseSp.getInstance().setValueForKey("departmentCode",departmentCode+"");
            for(int i=0; i<bean.getFieldInfo().size(); i++) {
                if (bean.getFieldInfo().get(i).getFieldName().equals("department")) {
                    bean.getFieldInfo().get(i).setCurrentValueId(departmentCode + "");
                    bean.getFieldInfo().get(i).setCurrentValue(departmentName);}
                // Choosing a department clears the post in the row and in BaseSp, including its
                // code, and resets the type1indexpost key to "0".
                if (bean.getFieldInfo().get(i).getFieldName().equals("post")) {
                    // 清空职务信息
                    bean.getFieldInfo().get(i).setCurrentValueId("");
                    bean.getFieldInfo().get(i).setCurrentValue("");
                    BaseSp.getInstance().setValueForKey("type1indexpost", "0");
                    BaseSp.getInstance().setValueForKey("post", "");
                    BaseSp.getInstance().setValueForKey("postCode", "");
                }}
            adapter.notifyDataSetChanged();
        }else if (requestCode==1 && data != null){
            // Result of the phone-change screen started by onPhoneClick; this branch needs only
            // non-null data, whatever the result code. The new number goes into bean, the
            // telephone row and BaseSp.
            String phone = data.getStringExtra("phone");
            bean.setTelephone(phone);
            for (int i = 0; i <bean.getFieldInfo().size() ; i++) {
                if (bean.getFieldInfo().get(i).getFieldName().equals("telephone")){
                    bean.getFieldInfo().get(i).setCurrentValueId(phone);
                    bean.getFieldInfo().get(i).setCurrentValue(phone);

                   BaseSp.getInstance().setValueForKey("telephone",phone);
                }
            }
            adapter.notifyDataSetChanged();
        }
        }

    @Override
    public void onPhoneClick() {
        Intent intent = new Intent();
        intent.setClass(this, ChangePhoneActivity.class);
        // The current number goes along, and the new one returns through onActivityResult under
        // request code 1.
        intent.putExtra("phone", bean. getTelephone());
        startActivityForResult(intent,1);
    }

    @Override
    public void initData() {

    }


    @Override
    public void submitSuccess(SaveInfoBean saveInfoBean) {
       // Only code 200 counts as saved. Any other code shows the server message and keeps edit
       // mode, so the user can correct the fields and save again.
       if (saveInfoBean.getCode()==200){
           Toast.makeText(BaseApplication.getContext(), saveInfoBean.getMsg(), Toast.LENGTH_LONG).show();
           editorData();

       }else{
           Toast.makeText(BaseApplication.getContext(), saveInfoBean.getMsg(), Toast.LENGTH_LONG).show();
       }

    }
    private void editorData() {
        for (int i = 1; i <bean.getFieldInfo().size() ; i++) {
            // Copies the submitted BaseSp values and codes back into each row from index 1 onward,
            // so the list shows what was saved once edit mode is left.
            bean.getFieldInfo().get(i).setCurrentValue(BaseSp.getInstance().getValueForKey(bean.getFieldInfo().get(i).getFieldName()));
            bean.getFieldInfo().get(i).setCurrentValueId(BaseSp.getInstance().getValueForKey(bean.getFieldInfo().get(i).getFieldName() + "Code"));
        }

        mTvRight.setText("编辑");
        if (adapter!=null){
            adapter.UpdateUI(false);
        }



    }
    @Nullable
    @Override
    protected InforSavePresenter initPresenter() {
        // The presenter gets a Retrofit implementation of MineApiService built from the shared
        // OkHttpUtils client.
        return new InforSavePresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }

    @Override
    public void onBackPressed() {
        // In edit mode leaving asks first: the passed listener dismisses the dialog and finishes,
        // and the dialog is set not to close on outside touches.
        if (mTvRight.getText().equals("保存")) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new CEAlertView(this, "退出界面后，编辑内容不保存，是否退出？", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    InformationActivity.this.finish();
                }
            }, "取消", "确定");
            mDialog.setCanotBackPress();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }else{
            finish();
        }


    }

    @Override
    public void userLoginOtherPlace() {

    }


}
