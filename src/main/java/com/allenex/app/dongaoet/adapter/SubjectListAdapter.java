/*
 * Shows each stage entry as a row with its name, explanation text and listen duration. The
 * duration string also chooses the clock icon and the text color. A click anywhere on the row
 * passes the row's position to the registered SubjectItemClickListener.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.SpecialDetailBean;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.MyHolder> {

    Context context;
    List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean.SpecialByStageListBean> list;

    SubjectItemClickListener subjectItemClickListener;

    public SubjectListAdapter(Context context, List<SpecialDetailBean.SpecialInfoBean.SpecialCategoryListBean.SpecialByStageListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_subjectlist, viewGroup, false));
    }

    public void setSubjectItemClickListener(SubjectItemClickListener subjectItemClickListener) {
        this.subjectItemClickListener = subjectItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {

        // Each text is bound from the item at this position; the list is read on every bind and
        // never copied.
        holder.name.setText(list.get(position).getSpecialName());
        holder.content.setText(list.get(position).getSpecialExplainStr());
        holder.tv_time.setText(list.get(position).getListenDuration());
        // Only the exact string "00:00:00" selects the app_learntime_nor icon and color c8E9. Any
        // other duration, such as "00:12:30", and also null (equals returns false), selects
        // app_learntime and c41B.
        if ("00:00:00".equals(list.get(position).getListenDuration())) {
            holder.iv_time.setBackgroundResource(R.mipmap.app_learntime_nor);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.c8E9));

        } else {
            holder.iv_time.setBackgroundResource(R.mipmap.app_learntime);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.c41B));
        }
        // The position is captured at bind time. setSubjectItemClickListener must be called before
        // the first click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectItemClickListener.subjectItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private BaseTextView name, content;
        private BaseImageView iv_time;
        private BaseTextView tv_time;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.app_tv_name_SubjectListAdapter);
            content = itemView.findViewById(R.id.app_tv_content_SubjectListAdapter);
            iv_time = itemView.findViewById(R.id.app_iv_time_SubjectListAdapter);
            tv_time = itemView.findViewById(R.id.app_tv_time_SubjectListAdapter);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface SubjectItemClickListener {
        void subjectItemClickListener(int position);
    }
}
