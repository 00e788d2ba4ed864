/*
 * Binds each teacher entry to a row with name, title and an avatar loaded through Glide. The
 * app_zw_teacheritem view is hidden on the last row. Clicks on the row's RelativeLayout are
 * registered through ButtonUtils and report the row position to the registered
 * OnItemClickListener.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor overwrites this initial empty list with its argument, which may be null;
     * getItemCount handles that case.
     */
    private List<HomeBean.TeacherListBean> teacherListBeans=new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The list is kept as passed and not copied, so changes to it show only after the caller
     * notifies the adapter.
     */
    public TeacherListAdapter(Context mContext, List<HomeBean.TeacherListBean> teacherListBeans) {
        this.mContext = mContext;
        this.teacherListBeans = teacherListBeans;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Must be called before any row is clicked, because mOnItemClickListener starts as null and
     * the click handler calls it directly.
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public TeacherListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only for layout parameters, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_teacher, viewGroup, false);
        return new TeacherListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherListAdapter.ViewHolder holder, final int position) {
        holder.app_teacherName_teacheritem.setText(teacherListBeans.get(position).getTeacherName());
        holder.app_teacherSynopsis_teacheritem.setText(teacherListBeans.get(position).getTeacherTitle());
        // The avatar is cropped to a circle.
        Glide.with(mContext)
                .load(teacherListBeans.get(position).getTeacherImg())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.app_teacherImg_teacheritem);

        // Only the final row hides this view. For example, with 3 teachers, row 2 hides it while
        // rows 0 and 1 show it. The else branch is needed so that a recycled holder that was last
        // shown at the end becomes visible again.
        if (position == teacherListBeans.size() - 1) {
            holder.app_zw_teacheritem.setVisibility(View.GONE);
        } else {
            holder.app_zw_teacheritem.setVisibility(View.VISIBLE);
        }
        // The handler captures the position from bind time and passes it to onTeacherItemClick.
        ButtonUtils.setClickListener(holder.app_rl_teacheritem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onTeacherItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so onBindViewHolder, which reads the list without a check,
        // is only reached when the list exists and has entries.
        return teacherListBeans==null?0:teacherListBeans.size();
    }

    /**
     * Looks up the five row views once per inflated layout, so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        BaseImageView app_teacherImg_teacheritem;
        BaseTextView app_teacherName_teacheritem;
        BaseTextView app_teacherSynopsis_teacheritem;
        BaseTextView app_zw_teacheritem;
        RelativeLayout app_rl_teacheritem;

        public ViewHolder(View itemView) {
            super(itemView);
            app_teacherImg_teacheritem = (BaseImageView) itemView.findViewById(R.id.app_teacherImg_teacheritem);
            app_teacherName_teacheritem= (BaseTextView) itemView.findViewById(R.id.app_teacherName_teacheritem);
            app_teacherSynopsis_teacheritem= (BaseTextView) itemView.findViewById(R.id.app_teacherSynopsis_teacheritem);
            app_zw_teacheritem= (BaseTextView) itemView.findViewById(R.id.app_zw_teacheritem);
            app_rl_teacheritem= (RelativeLayout) itemView.findViewById(R.id.app_rl_teacheritem);
        }
    }
/**
 * Receives the index of the tapped row within the list held by the adapter.
 */
public interface OnItemClickListener {
    void onTeacherItemClick(int position);
}

}
