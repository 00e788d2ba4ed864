/*
 * Shows a list of specials with a name, an explanation and a listen duration, and switches the
 * duration icon and text color on whether anything has been listened to. setList swaps in a new
 * list and redraws. A tap on a row passes its position to the BottomItemClickListener.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.StudyMenuBean;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class StudyRightBottomListAdapter extends RecyclerView.Adapter<StudyRightBottomListAdapter.RightBottomHolder> {
    Context context;
    List<StudyMenuBean.SpecialInfoListBean.SpecialCategoryListBean> list;
    BottomItemClickListener bottomItemClickListener;
    public StudyRightBottomListAdapter(Context context, List<StudyMenuBean.SpecialInfoListBean.SpecialCategoryListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the held reference rather than copying it, then redraws all rows, so every later
     * bind reads the caller's list directly.
     */
    public void setList(List<StudyMenuBean.SpecialInfoListBean.SpecialCategoryListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RightBottomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RightBottomHolder holder = new RightBottomHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_subjectlist, parent, false));
        return holder;
    }
    /**
     * Holds the name, content, duration text and duration icon views of one row.
     */
    class RightBottomHolder extends RecyclerView.ViewHolder {
        private BaseTextView name, content,tv_time;
        private BaseImageView iv_time;

        public RightBottomHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.app_tv_name_SubjectListAdapter);
            content = itemView.findViewById(R.id.app_tv_content_SubjectListAdapter);
            iv_time = itemView.findViewById(R.id.app_iv_time_SubjectListAdapter);
            tv_time = itemView.findViewById(R.id.app_tv_time_SubjectListAdapter);

        }
    }
    public interface BottomItemClickListener {
        void bottomItemClickListener(int position);
    }

    public void setBottomItemClickListener(BottomItemClickListener bottomItemClickListener) {
        this.bottomItemClickListener = bottomItemClickListener;
    }
    @Override
    public void onBindViewHolder(@NonNull RightBottomHolder holder, final int position) {
        holder.name.setText(list.get(position).getSpecialName());
        holder.content.setText(list.get(position).getSpecialExplainStr());
        holder.tv_time.setText(list.get(position).getListenDuration());
        // Only the exact string "00:00:00" counts as not yet listened, and it takes the _nor icon
        // and the other color; any other string, null included, takes the listened style.
        if ("00:00:00".equals(list.get(position).getListenDuration())) {
            holder.iv_time.setBackgroundResource(R.mipmap.app_learntime_nor);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.c8E9));
        } else {
            holder.iv_time.setBackgroundResource(R.mipmap.app_learntime);
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.c41B));
        }
        // The listener gets the position from bind time, which indexes the list held at that
        // moment. It must be set before any tap, since it is called with no null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomItemClickListener.bottomItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so after setList the count follows the new list.
        return list.size();
    }
}
