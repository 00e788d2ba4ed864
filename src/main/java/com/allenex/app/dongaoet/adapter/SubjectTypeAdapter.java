/*
 * Shows one text entry per partner from the given list and highlights a single checked entry. The
 * checked entry gets a cF5F background, c1D1E color, textSize_28 and bold text; the others get
 * white, c565, textSize_24 and normal text. Clicking an entry makes it the checked one and reports
 * that entry's partner id to the registered TypeClickListener.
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
import com.allenex.app.dongaoet.bean.AllSpecialBean;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class SubjectTypeAdapter extends RecyclerView.Adapter<SubjectTypeAdapter.MyHolder> {
    Context context;
    List<AllSpecialBean.SpecialPartnerInfoListBean> list;
    TypeClickListener typeClickListener;

    /**
     * Stores the index and rebinds every row with notifyDataSetChanged, so exactly one row, or
     * none when the index is out of range, takes the checked style.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    /**
     * Defaults to 0, so the first partner appears selected before any click.
     */
    private int checkedPosition;

    public SubjectTypeAdapter(Context context, List<AllSpecialBean.SpecialPartnerInfoListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.app_adapter_subjecttype, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        holder.type.setText(list.get(position).getSpecialPartnerName());
        // Every style property is set in both branches, so a recycled holder cannot keep the bold
        // or larger text from an earlier checked row.
        if (position == checkedPosition) {
            holder.itemView.setBackgroundResource(R.color.cF5F);
            holder.type.setTextColor(context.getResources().getColor(R.color.c1D1E));
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_28));
            holder.type.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            holder.itemView.setBackgroundResource(R.color.white);
            holder.type.setTextColor(context.getResources().getColor(R.color.c565));
            holder.type.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.textSize_24));
            holder.type.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
        // The highlight is moved before the listener runs, so the listener sees the new selection
        // already applied. typeClickListener has to be set beforehand.
        holder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedPosition(position);
                // Unlike the position-based callbacks elsewhere, this passes the partner id of the
                // clicked entry.
                typeClickListener.typeClickListener(list.get(position).getSpecialPartnerId());
            }
        });
    }

    public void setTypeClickListener(TypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so it must not be null.
        return list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {

        BaseTextView type;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.app_tv_type_SubjectTypeAdapter);


        }
    }

    /**
     * Its argument is the partner id from getSpecialPartnerId, not a row index.
     */
    public interface TypeClickListener {
        void typeClickListener(int specialPartnerId);
    }

}
