/*
 * Binds company-organisation rows, giving every row the department layout with a name, a selection
 * icon and a next arrow. Callers register two listeners: tapping the row reports its name and id,
 * and tapping the arrow reports only the name. Both listener fields start null and the click
 * handlers call them without a check, so both must be set before any row is tapped.
 */
package com.allenex.app.dongaoet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.AdressCompanyListBean;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

/**
 * 地址公司组织树adapter
 */

public class AddressCompanyOrganizationAdapter extends BaseQuickAdapter<AdressCompanyListBean, BaseViewHolder> {
    /**
     * TYPE_PERSON is unused; getDefItemViewType always returns TYPE_BUMEN.
     */
    private final int TYPE_BUMEN = 1;//部门
    private final int TYPE_PERSON = 0;//人员

    private OnItemClickListener mOnItemClickListener = null;
    private OnItemClickNextListener mOnItemClickNextListener = null;

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemClickNextListener(OnItemClickNextListener mOnItemClickNextListener) {
        this.mOnItemClickNextListener = mOnItemClickNextListener;
    }

    /**
     * Receives the tapped row's name and id.
     */
    public interface OnItemClickListener {
        void onItemClick(String bumenName, int id);
    }

    public AddressCompanyOrganizationAdapter(@Nullable List<AdressCompanyListBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        // Every holder is built from the department layout, whatever viewType is passed.
        return new BumenViewHolder(getItemView(R.layout.item_adress_company_bumen, viewGroup));
    }

    @Override
    protected int getDefItemViewType(int position) {
        return TYPE_BUMEN;
    }

    @Override
    protected void convert(BaseViewHolder holder, AdressCompanyListBean item) {
        // The cast holds because onCreateDefViewHolder only ever creates BumenViewHolder.
        BumenViewHolder bumenViewHolder = ((BumenViewHolder) holder);
        bumenViewHolder.setData(holder, item);
    }

    /**
     * Receives only the name of the row whose arrow was tapped, not its id.
     */
    public interface OnItemClickNextListener {
        void onItemNextClick(String name);
    }

    class BumenViewHolder extends BaseViewHolder {
        public BumenViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Reads its views from the holder passed in; in convert this is the same object as this
         * holder.
         */
        public void setData(BaseViewHolder holder, final AdressCompanyListBean item) {
            BaseTextView btv = (BaseTextView) holder.getView(R.id.tv_bumen_name);
            btv.setText(item.getName());

            final BaseImageView biv = (BaseImageView) holder.getView(R.id.biv_select);
            // The pre icon marks a selected row, and the nor icon marks every other row.
            if (item.isSelect()) {
                biv.setImageResource(R.mipmap.icon_selected_pre);
            } else
                biv.setImageResource(R.mipmap.icon_selected_nor);

            BaseImageView iv = (BaseImageView) holder.getView(R.id.iv_next);
            // The arrow appears only for rows with children: a count of 3 shows it, and 0 hides
            // it. Its click listener is attached either way, but a hidden arrow cannot be tapped.
            if (item.getCount() > 0) {
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickNextListener.onItemNextClick(item.getName());
                }
            });

            // The whole row is the target for the main item click.
            RelativeLayout rl = (RelativeLayout) holder.getView(R.id.ll_parent);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(item.getName(), item.getId());
                }
            });

        }
    }


    class BumenPersonViewHolder extends BaseViewHolder {

        public BumenPersonViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(BaseViewHolder holder, final AdressCompanyListBean item) {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            tv.setText(item.getName());
        }
    }
}
