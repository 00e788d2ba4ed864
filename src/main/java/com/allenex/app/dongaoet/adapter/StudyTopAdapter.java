/*
 * Shows one text entry per menu item in the given list and marks a single checked entry by showing
 * its tag image and using a larger text size. Clicking an entry makes it the checked one through
 * setCheckedPosition, which rebinds every row, and then passes the position to the registered
 * TopItemClickListener. checkedPosition starts at 0, so the first entry shows as checked until
 * another is chosen.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.StudyCenterBean;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class StudyTopAdapter extends RecyclerView.Adapter<StudyTopAdapter.RightTopHolder> {
    Context context;
    List<StudyCenterBean.MenuListBean> list;
    TopItemClickListener topItemClickListener;

    /**
     * Stores the new index and rebinds all rows through notifyDataSetChanged, so the previous row
     * loses its tag and the new one gains it. An index outside 0..size-1 leaves no row checked.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    /**
     * As an int field it is 0 until set, so row 0 is highlighted from the start.
     */
    private int checkedPosition;

    public StudyTopAdapter(Context context, List<StudyCenterBean.MenuListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RightTopHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new RightTopHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_study_top, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RightTopHolder holder, final int position) {
        holder.type.setText(list.get(position).getMenuName());
        // Both branches set the tag visibility and the text size, so a recycled holder never keeps
        // the look of the row it showed before.
        if (position == checkedPosition) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.textSize_32));
        } else {
            holder.tag.setVisibility(View.GONE);
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.textSize_28));
        }
        // The click handler captures the position from bind time. The full rebind after each
        // selection keeps that position current. A listener must be registered before the first
        // click.
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedPosition(position);
                topItemClickListener.topItemClickListener(position);
            }
        });
    }

    public void setTopItemClickListener(TopItemClickListener topItemClickListener) {
        this.topItemClickListener = topItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so it must not be null.
        return list.size();
    }

    class RightTopHolder extends RecyclerView.ViewHolder {
        BaseTextView type;
        BaseImageView tag;

        public RightTopHolder(@NonNull View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.app_tv_type_TopAdapter);
            tag = itemView.findViewById(R.id.app_iv_type_TopAdapter);
        }
    }

    /**
     * Receives the index of the clicked entry after the highlight has already moved to it.
     */
    public interface TopItemClickListener {
        void topItemClickListener(int position);
    }
}
