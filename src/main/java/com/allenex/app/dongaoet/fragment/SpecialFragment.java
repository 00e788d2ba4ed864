/*
 * Lists special-practice items parsed from the JSON string argument "SpecialList" and opens the
 * detail screen for a tapped item. initData replaces the list field with the parsed items and
 * gives that same list to the adapter. onItemClick then looks up the id by position in the list.
 */
package com.allenex.app.dongaoet.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SubjectDetailActivity;
import com.allenex.app.dongaoet.adapter.SpecialListAdapter;
import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.app.dongaoet.utils.ShadowDrawable;
import com.allenex.lib.base_module.core.BaseFragment;

import java.util.ArrayList;

/**
 * 专项练习fragment
 *
 */
public class SpecialFragment extends BaseFragment implements SpecialListAdapter.OnItemClickListener{

    private RecyclerView   app_rv_special_SpecialFragment;
    /**
     * The empty initial list is replaced in initData. Click positions index into whichever list
     * the adapter was given.
     */
    private ArrayList<HomeBean.SpecialTypeListBean.SpecialListBean>       specialListBean = new ArrayList<>();
    private SpecialListAdapter specialListAdapter;

    public static SpecialFragment newInstance() {
        return new SpecialFragment();
    }

    @Override
    public void initView() {
        app_rv_special_SpecialFragment = (RecyclerView) mView.findViewById(R.id.app_rv_special_SpecialFragment);
        // Gives the list a white background with a shadow drawn by ShadowDrawable.
        ShadowDrawable.setShadowDrawable(app_rv_special_SpecialFragment, Color.parseColor("#FFFFFF"), 20, Color.parseColor("#1D1E1F00"), 20,0,0);
    }

    @Override
    public void initData() {
        // The "SpecialList" argument must be set before initData runs. The cast assumes fastjson
        // returns an ArrayList.
        specialListBean = (ArrayList<HomeBean.SpecialTypeListBean.SpecialListBean>) JSON.parseArray(getArguments().getString("SpecialList"), HomeBean.SpecialTypeListBean.SpecialListBean.class);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        app_rv_special_SpecialFragment.setLayoutManager(manager);

        specialListAdapter = new SpecialListAdapter(getContext(), specialListBean);
        app_rv_special_SpecialFragment.setAdapter(specialListAdapter);
         specialListAdapter.setOnItemClickLitener(this);
    }

    @Override
    public void onItemClick(int position) {
        //进入详情页.注意传入的id为专项id
        Intent intent = new Intent(getContext(),SubjectDetailActivity.class);
        // The special id, not a subject id, is passed as a string, so id 12 is sent as "12".
        intent.putExtra("specialId",String.valueOf(specialListBean.get(position).getSpecialId()));
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_special;
    }

}
