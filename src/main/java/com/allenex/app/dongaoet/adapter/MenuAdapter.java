/*
 * Feeds a list widget with home menu rows, each showing a menu name and an icon picked from that
 * name. getView reuses a recycled row through the ViewHolder stored in its tag and fills it from
 * the list entry at that position. It also wires a click on the row's container to the listener
 * set through setOnItemClickLitener. The list is held by reference, so its size and contents at
 * draw time decide what appears.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.bean.HomeBean;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<HomeBean.MenuListBean> menuListBeans;
    /**
     * Called with the row position when a row is tapped; the click handler calls it with no null
     * check, so it must be set before any row can be clicked.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public MenuAdapter(Context context, List<HomeBean.MenuListBean> menuListBeans) {
        this.menuListBeans = menuListBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Caches the three child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        BaseImageView app_img_menuitem;
        BaseTextView app_title_menuitem;
        LinearLayout app_ll_menuitem;
    }

    @Override
    public int getCount() {
        return menuListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return menuListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means no row is available for reuse, so a fresh one is inflated and its
        // holder stored as the tag; otherwise the holder stored here earlier is read back from the
        // tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.app_item_menu, null);
            viewHolder = new ViewHolder();
            viewHolder.app_img_menuitem = view.findViewById(R.id.app_img_menuitem);
            viewHolder.app_title_menuitem = view.findViewById(R.id.app_title_menuitem);
            viewHolder.app_ll_menuitem = view.findViewById(R.id.app_ll_menuitem);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The four known menu names each pick their own icon selector, and any other name falls
        // back to the same selector as the first case; the title is set in every branch.
        if (menuListBeans.get(position).getMenuName().equals("我的专题")) {
            viewHolder.app_title_menuitem.setText(menuListBeans.get(position).getMenuName());
            viewHolder.app_img_menuitem.setBackgroundResource(R.drawable.app_home_selector_project);
        } else if (menuListBeans.get(position).getMenuName().equals("我的考核")) {
            viewHolder.app_title_menuitem.setText(menuListBeans.get(position).getMenuName());
            viewHolder.app_img_menuitem.setBackgroundResource(R.drawable.app_home_selector_test);
        } else if (menuListBeans.get(position).getMenuName().equals("我的成就")) {
            viewHolder.app_title_menuitem.setText(menuListBeans.get(position).getMenuName());
            viewHolder.app_img_menuitem.setBackgroundResource(R.drawable.app_home_selector_achievement);
        }else if (menuListBeans.get(position).getMenuName().equals("学习规则")) {
            viewHolder.app_title_menuitem.setText(menuListBeans.get(position).getMenuName());
            viewHolder.app_img_menuitem.setBackgroundResource(R.drawable.app_home_selector_rules);
        }else {
            viewHolder.app_title_menuitem.setText(menuListBeans.get(position).getMenuName());
            viewHolder.app_img_menuitem.setBackgroundResource(R.drawable.app_home_selector_project);
        }

        // A listener holding this bind's position is built on every bind; the position is final so
        // the inner class can capture it.
        ButtonUtils.setClickListener(viewHolder.app_ll_menuitem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position);
            }
        });

        return view;
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
