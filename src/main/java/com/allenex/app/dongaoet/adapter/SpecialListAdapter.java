/*
 * Shows up to three special-topic cards in a RecyclerView. Each card has a cover image loaded by
 * Glide, the name set on two text views, a synopsis and a line counting courses and lectures. A
 * tap on a card's container goes to the listener set through setOnItemClickLitener, with the
 * card's position.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.app.dongaoet.widget.RoundImageView;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends RecyclerView.Adapter<SpecialListAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which may
     * be null; getItemCount handles that case.
     */
    private List<HomeBean.SpecialTypeListBean.SpecialListBean> specialListBeans = new ArrayList<>();
    /**
     * Must be set before a card is tapped, since the click handler calls it with no null check.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public SpecialListAdapter(Context context, List<HomeBean.SpecialTypeListBean.SpecialListBean> specialListBeans) {
        this.mContext = context;
        this.specialListBeans = specialListBeans;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView app_img_specialitem;
        BaseTextView app_title_specialitem;
        BaseTextView app_content_specialitem;
        BaseTextView app_count_specialitem;
        BaseTextView app_image_title_specialitem;
        LinearLayout app_rl_specialItem;

        public ViewHolder(View convertView) {
            super(convertView);
            app_img_specialitem = convertView.findViewById(R.id.app_img_specialitem);
            app_title_specialitem = convertView.findViewById(R.id.app_title_specialitem);
            app_image_title_specialitem = convertView.findViewById(R.id.app_image_title_specialitem);
            app_content_specialitem = convertView.findViewById(R.id.app_content_specialitem);
            app_count_specialitem = convertView.findViewById(R.id.app_count_specialitem);
            app_rl_specialItem = convertView.findViewById(R.id.app_rl_specialItem);
        }
    }

    @NonNull
    @Override
    public SpecialListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_special, parent, false);
        SpecialListAdapter.ViewHolder holder = new SpecialListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.app_title_specialitem.setText(specialListBeans.get(position).getSpecialName());
        holder.app_image_title_specialitem.setText(specialListBeans.get(position).getSpecialName());
        holder.app_content_specialitem.setText(specialListBeans.get(position).getSpecialSynopsis());
        // Builds the count line from the special and lecture numbers: 4 and 30 give "4门课程 共30讲".
        holder.app_count_specialitem.setText(specialListBeans.get(position).getSpecialNum() + "门课程" + " " + "共" + specialListBeans.get(position).getLectureNum() + "讲");
        // Glide loads the image into the RoundImageView, with the request tied to mContext.
        Glide.with(mContext).load(specialListBeans.get(position).getSpecialImg()).into(holder.app_img_specialitem);
        // A fresh listener holding this bind's position is attached each time the card is bound.
        ButtonUtils.setClickListener(holder.app_rl_specialItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the count at three whatever the list size: 5 items give 3, 2 items give 2, and a
        // null list gives 0, so positions 3 and up are never bound.
        return specialListBeans != null ?(specialListBeans.size()>3 ? 3 : specialListBeans.size()): 0;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
