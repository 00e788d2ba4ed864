/*
 * Binds each AdressCompanyListBean to the given layout, putting its name in tv_name and colouring
 * it by count. A count of 0 gives black and a count of 1 gives the c1D65 colour. Any other count
 * leaves the view's current colour unchanged.
 */
package com.allenex.app.dongaoet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.AdressCompanyListBean;

import java.util.List;

/**
 * 地址公司上Rv
 */

public class AddressCompanyTopAdapter extends BaseQuickAdapter<AdressCompanyListBean, BaseViewHolder> {
    public AddressCompanyTopAdapter(int layoutResId, @Nullable List<AdressCompanyListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, AdressCompanyListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        if (item.getCount() == 0) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.black));
        } else if (item.getCount() == 1) {
            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.c1D65));
        }
    }


}
