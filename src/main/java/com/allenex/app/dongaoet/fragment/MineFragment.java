/*
 * Shows the "mine" page: a user header, a four-column grid of basic tools, and buttons leading to
 * the profile, security and settings screens. Every onResume refreshes the page. If a user id is
 * stored, it fills a placeholder header from saved login data and asks the presenter for full
 * info. It always asks for the tool list. The presenter answers through getInfo and
 * getBaseToolList. The info bean from getInfo is kept and forwarded to the profile and security
 * screens.
 */
package com.allenex.app.dongaoet.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaoet.InformationActivity;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SecurityActivity;
import com.allenex.app.dongaoet.SetUpActivity;
import com.allenex.app.dongaoet.adapter.MineRecyclerAdapter;
import com.allenex.app.dongaoet.bean.BaseToolBean;
import com.allenex.app.dongaoet.bean.InformationBean;
import com.allenex.app.dongaoet.http.MineApiService;
import com.allenex.app.dongaoet.widget.MineRecyclerView;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;

import java.util.List;

public class MineFragment extends BaseMvpFragment<MinePresenter, MineContract.MineView> implements MineContract.MineView {

    /**
     * Replaced on each tool-list response and handed to the adapter as received.
     */
    private List<BaseToolBean.ToolListBean>  toolList;//我的页面功能列表

    private LinearLayout mine_header_top_editor_container;//个人信息编辑容器
    private LinearLayout mine_security_layout;//安全管理按钮
    private LinearLayout mine_setup_layout;//设置     按钮
    private TextView mine_header_top_name;//姓名
    private TextView mine_header_top_phone;//手机号
    private ImageView mine_header_top_avatar;//头像
    private ImageView mine_header_top_phone_image;//显示手机号图标
    private MineRecyclerView mRecycleListView;//工具列表
    private LinearLayout mine_header_center_tool_content;//中间位置容器
    private RelativeLayout mine_header_center_one;//中间的按钮
    private RelativeLayout mine_header_center_two;


    /**
     * Holds the last info received. It stays null until getInfo is called back, for example in
     * guest mode with no stored user id. In that case the profile and security screens receive a
     * null "message" extra.
     */
    private InformationBean bean;

    @Nullable
    @Override
    protected MinePresenter initPresenter() {
        // The presenter gets a MineApiService created from the shared Retrofit instance in
        // OkHttpUtils.
        return new MinePresenter(OkHttpUtils.getRetrofit().create(MineApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_mine;
    }

    @Override
    public void initView() {

        mine_header_top_editor_container = (LinearLayout) mView.findViewById(R.id.mine_header_top_editor_container);
        mine_security_layout = (LinearLayout) mView.findViewById(R.id.mine_security_layout);
        mine_setup_layout = (LinearLayout) mView.findViewById(R.id.mine_setup_layout);
        mine_header_top_name = (TextView) mView.findViewById(R.id.mine_header_top_name);
        mine_header_top_phone = (TextView) mView.findViewById(R.id.mine_header_top_phone);
        mine_header_top_avatar = (ImageView) mView.findViewById(R.id.mine_header_top_avatar);
        mine_header_top_phone_image = (ImageView) mView.findViewById(R.id.mine_header_top_phone_image);
        mRecycleListView = (MineRecyclerView) mView.findViewById(R.id.app_rv_tool);
        mine_header_center_tool_content = (LinearLayout) mView.findViewById(R.id.mine_header_center_tool_content);
        mine_header_center_one = (RelativeLayout) mView.findViewById(R.id.mine_header_center_one);
        mine_header_center_two = (RelativeLayout) mView.findViewById(R.id.mine_header_center_two);

        // One listener handles every button and dispatches on the view id.
        ButtonsListener buttonsListener = new ButtonsListener();
        mine_header_top_editor_container.setOnClickListener(buttonsListener);
        mine_security_layout.setOnClickListener(buttonsListener);
        mine_setup_layout.setOnClickListener(buttonsListener);
        mine_header_center_one.setOnClickListener(buttonsListener);
        mine_header_center_two.setOnClickListener(buttonsListener);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets a placeholder header before the network answers: the saved login name is shown and
        // the phone text is cleared until getInfo fills in the real values.
        if (!TextUtils.isEmpty(BaseSp.getInstance().getUserId())) {
            mine_header_top_phone_image.setVisibility(View.VISIBLE);//是否显示手机小图标
            mine_header_top_name.setText(BaseSp.getInstance().getLoginName());
            mine_header_top_phone.setText("");
        }

        // The same user-id check guards the info request, so guests skip it. The tool list below
        // is still requested for everyone.
        if (!TextUtils.isEmpty(BaseSp.getInstance().getUserId())) {//不是游客模式，请求接口展示数据
            mPresenter.getInfo();
        }
        mPresenter.baseToolList();
    }

    @Override
    public void getInfo(InformationBean bean) {
        this.bean = bean;
        //是否显示编辑
        if (bean.getIsMovePersonInfo().equals("1")) {
            mine_header_top_editor_container.setVisibility(View.VISIBLE);
        } else if (bean.getIsMovePersonInfo().equals("0")) {
            mine_header_top_editor_container.setVisibility(View.INVISIBLE);
        }

        //显示姓名
        mine_header_top_name.setText(bean.getRealName());
        //显示手机号
        mine_header_top_phone.setText(bean.getTelephone());
        //设置头像
        Glide.with(this).load(bean.getImgStr()).apply(RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.app_information_pic_head)
                .error(R.mipmap.app_information_pic_head)).into(mine_header_top_avatar);
    }

    @Override
    public void getBaseToolList(BaseToolBean bean) {
        toolList = bean.getToolList();

        mine_header_center_tool_content.setVisibility(View.VISIBLE);//显示工具栏整体

        // Vertical scrolling is turned off on the grid itself. Four columns means 10 tools lay out
        // as rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecycleListView.setLayoutManager(manager);
        // A new adapter is built for each response and replaces the previous one.
        MineRecyclerAdapter adapter = new MineRecyclerAdapter(getContext(),
                toolList);
        mRecycleListView.setAdapter(adapter);

    }

    /**
     * A fresh Intent is built per click. Only the editor and security targets pass the stored info
     * bean under "message".
     */
    class ButtonsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.mine_header_top_editor_container://个人信息编辑页面
                    intent = new Intent();
                    intent.setClass(getActivity(), InformationActivity.class);
                    intent.putExtra("message", bean);
                    startActivity(intent);
                    break;
                case R.id.mine_security_layout://安全管理
                    intent = new Intent();
                    intent.setClass(getActivity(), SecurityActivity.class);
                    intent.putExtra("message", bean);
                    startActivity(intent);
                    break;
                case R.id.mine_setup_layout: //设置
                    intent = new Intent();
                    intent.setClass(getActivity(), SetUpActivity.class);
                    startActivity(intent);
                    break;
                // Both center buttons only show a "coming later" toast for now.
                case R.id.mine_header_center_one:
                    Toast.makeText(getContext(), "后期支持该功能～", Toast.LENGTH_LONG).show();
                    break;
                case R.id.mine_header_center_two:
                    Toast.makeText(getContext(), "后期支持该功能～", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


}
