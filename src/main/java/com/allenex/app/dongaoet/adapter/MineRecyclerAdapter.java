/*
 * Binds a list of tool entries into RecyclerView rows, each with an icon loaded by Glide and a
 * name, and opens SubjectDetailActivity on tap. The tapped entry's URL goes into the "url" extra,
 * and it is wrapped for the bundled PDF viewer page when it points at a PDF.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.SubjectDetailActivity;
import com.allenex.app.dongaoet.bean.BaseToolBean;

import java.util.List;

public class MineRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;

    private Context mContext;

    private List<BaseToolBean.ToolListBean> toolList;

    public MineRecyclerAdapter(Context context, List<BaseToolBean.ToolListBean> toolList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.toolList = toolList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the row takes its layout params
        // from the parent while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_activity_mine_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(toolList.get(position).getToolIoc())
                .into(((ViewHolder) holder).mImageView);
        ((ViewHolder)holder).mTextView.setText(toolList.get(position).getToolName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SubjectDetailActivity.class);
                // A URL ending in ".pdf" is handed to the asset viewer page as its file parameter:
                // "docs/a.pdf" becomes the viewer URL followed by "?file=docs/a.pdf". Any other
                // URL is passed unchanged, and because the check is case-sensitive, ".PDF" takes
                // the plain path.
                if (toolList.get(position).getToolUrl().endsWith(".pdf")) {
                    intent.putExtra("url", "file:///android_asset/pdfjs/web/viewer.html?file="+toolList.get(position).getToolUrl());
                }else{
                    intent.putExtra("url", toolList.get(position).getToolUrl());
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return toolList.size();
    }

    /**
     * Holds the icon and name views of one row and is built once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.fruit_image);
            mTextView = (TextView) view.findViewById(R.id.fruit_name);
        }
    }
}
