/*
 * Lists the stages of a special in a RecyclerView, and each row holds its own nested vertical
 * RecyclerView of subjects driven by a SubjectListAdapter. When isStage is "1", each row also
 * shows a stage label, a stage name and an image. Otherwise those three views are hidden and only
 * the nested list shows. Tapping a subject opens SubjectDetailActivity with that subject's
 * specialId.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SubjectDetailActivity;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class StageListAdapter extends RecyclerView.Adapter<StageListAdapter.StageHolder> {
    Context context;
    /**
     * Drawable resource ids indexed by row position. This list and stageList are read only when
     * isStage is "1", and then both must have an entry for every position of list.
     */
    List<Integer> imgsList;
    List<String> stageList;
    List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean> list;
    String isStage;

    public StageListAdapter(Context context, List<Integer> imgsList, List<String> stageList, String isStage,List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean> list) {
        this.context = context;
        this.imgsList = imgsList;
        this.stageList = stageList;
        this.isStage = isStage;
        this.list = list;
    }

    class StageHolder extends RecyclerView.ViewHolder {
        private BaseTextView stage, stagename;
        private BaseImageView stageIv;
        private RecyclerView subjectlist;

        public StageHolder(View itemView) {
            super(itemView);
            stage = itemView.findViewById(R.id.app_tv_stage_StagelistAdapter);
            stagename = itemView.findViewById(R.id.app_tv_stagename_StagelistAdapter);
            subjectlist = itemView.findViewById(R.id.app_rv_subjectlist_StagelistAdapter);
            stageIv = itemView.findViewById(R.id.app_iv_stage_StagelistAdapter);
        }
    }

    @NonNull
    @Override
    public StageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the row gets the parent's layout
        // params.
        StageHolder holder = new StageHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_stagelist, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StageHolder holder, int position) {
        // Putting the literal first means a null isStage takes the hidden branch instead of
        // throwing.
        if ("1".equals(isStage)) {
            holder.stageIv.setVisibility(View.VISIBLE);
            holder.stagename.setVisibility(View.VISIBLE);
            holder.stage.setVisibility(View.VISIBLE);
            holder.stagename.setText(list.get(position).getStageName());
            holder.stageIv.setImageResource(imgsList.get(position));
            holder.stage.setText(stageList.get(position));
        } else {
            holder.stage.setVisibility(View.GONE);
            holder.stageIv.setVisibility(View.GONE);
            holder.stagename.setVisibility(View.GONE);
        }
        // A new layout manager and adapter are made on every bind, so a recycled row drops the
        // previous stage's subject list and shows this stage's.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        //设置方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.subjectlist.setLayoutManager(manager);
        //每个阶段课程信息
        final List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean.SpecialByStageListBean> specialByStageList = list.get(position).getSpecialByStageList();
        final SubjectListAdapter adapter = new SubjectListAdapter(context, specialByStageList);
        holder.subjectlist.setAdapter(adapter);
        // subjectPosition indexes into this row's own stage list, captured above, not into list.
        adapter.setSubjectItemClickListener(new SubjectListAdapter.SubjectItemClickListener() {
            @Override
            public void subjectItemClickListener(int subjectPosition) {
                //跳转科目详情界面
                Intent intent=new Intent(context, SubjectDetailActivity.class);
                intent.putExtra("specialId",specialByStageList.get(subjectPosition).getSpecialId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from list alone; the sizes of imgsList and stageList are not checked
        // here.
        return list.size();
    }


}
