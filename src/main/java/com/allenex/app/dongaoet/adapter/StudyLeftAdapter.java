/*
 * Drives a left-hand column of task names in which the row at checkedPosition is drawn
 * highlighted, with its own background, text color, larger text size and bold face. Tapping a
 * row's text makes it the checked row, redraws every row and hands that task's id to the
 * TypeClickListener, so the caller can load the matching content.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class StudyLeftAdapter extends RecyclerView.Adapter<StudyLeftAdapter.LeftHolder> {
    Context context;
    List<StudyCenterBean.PartnerTaskListBean> list;
    TypeClickListener typeClickListener;

    /**
     * Redraws the whole list because both the old and the new checked rows change style. The index
     * is not range-checked, so a value outside the list leaves no row highlighted.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    /**
     * Starts at 0 as an int field default, so the first row is highlighted until another row is
     * chosen.
     */
    private int checkedPosition;

    public StudyLeftAdapter(Context context, List<StudyCenterBean.PartnerTaskListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public LeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LeftHolder holder = new LeftHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_subjecttype, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LeftHolder holder, final int position) {
        holder.type.setText(list.get(position).getTaskName());
        // Every style property is set in both branches, so a recycled row never keeps the style of
        // its earlier position.
        if (position == checkedPosition) {
            holder.itemView.setBackgroundResource(R.color.cF5F);
            holder.type.setTextColor(context.getResources().getColor(R.color.c1D1E));
            // The sizes are pixel values read from dimens, and COMPLEX_UNIT_PX stops them from
            // being scaled again.
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_28));
            holder.type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
            holder.type.setTextColor(context.getResources().getColor(R.color.c565));
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_24));
            holder.type.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the highlight before notifying the listener. The listener must be set
                // before any tap, because it is called with no null check.
                setCheckedPosition(position);
                //点击每个科目切换底部学习内容接口
                typeClickListener.typeClickListener(list.get(position).getTaskId());
            }
        });
    }

    class LeftHolder extends RecyclerView.ViewHolder {
        BaseTextView type;

        public LeftHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.app_tv_type_SubjectTypeAdapter);
        }
    }

    public interface TypeClickListener {
        void typeClickListener(String taskId);
    }

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
