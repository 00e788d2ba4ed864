/*
 * Builds the rows of a drop-down ListView as plain TextViews made in code, reusing recycled ones.
 * The text of each row comes from the subclass, and the one chosen position gets the selected
 * colour.
 */
package com.allenex.lib.base_module.view.menu;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allenex.lib.base_module.R;

import java.util.List;

/**
 * The rows of a drop-down menu (a ListView): one line of text each, from
 * {@link #showItemText}; the row of {@link #setSelect} is highlighted.
 */
public abstract class MenuAdapter<D> extends BaseAdapter {

    private final List<D> list;
    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until setSelect
     * is called.
     */
    private int selectPosition = -1;

    public MenuAdapter(List<D> list) {
        this.list = list;
    }

    /** 菜单项显示的文字 */
    protected abstract String showItemText(D data);

    /** The chosen row (call notifyDataSetChanged to redraw). */
    public void setSelect(int position) {
        this.selectPosition = position;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public D getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled row is reused only if it is a TextView; otherwise a new one is built with
        // padding, gravity and text size.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            // 14dp becomes pixels by screen density; e.g. at density 2.0 it is 28 px, truncated by
            // the cast.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        // Text, selected state and colour are set on every call, because a recycled row still
        // carries the previous row's values.
        textView.setText(showItemText(getItem(position)));
        boolean selected = position == selectPosition;
        textView.setSelected(selected);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(),
                selected ? R.color.lib_menu_text_selected : R.color.lib_menu_text));
        return textView;
    }
}
