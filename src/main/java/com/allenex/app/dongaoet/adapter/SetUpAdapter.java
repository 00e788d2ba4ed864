/*
 * Renders a settings list of maps in two row layouts: type 1 rows show a title, content text and a
 * right arrow, while type 2 rows show only a title. getItemViewType maps the "type" value to 0 or
 * 1, so a recycled row is only reused for its own layout, and getView reads the matching holder
 * from a per-type tag key. Row 0 shows the current cache size, and row 3 shows its map's content
 * with the arrow hidden.
 */
package com.allenex.app.dongaoet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenex.app.dongaoet.R;
import com.allenex.app.dongaoet.utils.DataClearUtil;

import java.util.List;
import java.util.Map;

public class SetUpAdapter extends ArrayAdapter<Map<String,Object>> {
    private Context context;
    private int textViewResourceId;
    private int logoutViewResourceId;
    private List<Map<String,Object>> listDatas;
    private LayoutInflater mLayoutInflater;

    public SetUpAdapter(Context context, int textViewResourceId, int logoutViewResourceId,
                        List<Map<String, Object>> objects) {
        super(context, textViewResourceId, logoutViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        this.logoutViewResourceId = logoutViewResourceId;
        this.listDatas = objects;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The two row layouts, so that a recycled row is only handed back to a row of its own type. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps "type" 1 and 2 to view types 0 and 1, which must stay below getViewTypeCount; the
        // value must be an Integer or the cast fails.
        return (int) getItem(position).get("type") - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String,Object> item = getItem(position);
        int type = (int) item.get("type");
        View view = null;
        ViewHolder viewHolder = null;
        ViewHolder viewLogoutHoder =null;
        // Each layout stores its holder under its own tag key, so the read in the else branch must
        // use the key that matches this row's type.
        if (convertView==null){
            switch (type){
                case 1:
                    viewHolder = new ViewHolder();
                    view = mLayoutInflater.inflate(textViewResourceId,null);
                    viewHolder.textView_title = (TextView) view.findViewById(R.id.textView_title);
                    viewHolder.textView_content = (TextView) view.findViewById(R.id.textView_content);
                    viewHolder.image_right = (ImageView) view.findViewById(R.id.image_right);
                    view.setTag(R.id.tag_first,viewHolder);
                    break;
                case 2:
                    viewLogoutHoder = new ViewHolder();
                    view = mLayoutInflater.inflate(logoutViewResourceId,null);
                    viewLogoutHoder.textView_title = view.findViewById(R.id.textView_title);
                    view.setTag(R.id.tag_second,viewLogoutHoder);
                    break;

            }
        }else {
            view = convertView;
            switch (type){
                case 1:
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_first);
                    break;
                case 2:
                    viewLogoutHoder = (ViewHolder) view.getTag(R.id.tag_second);
                    break;
            }
        }
        // Both cases use the type 1 holder, so rows 0 and 3 must be type 1 entries. Row 0's text
        // comes from DataClearUtil.getTotalCacheSize on every bind, so it shows the value at draw
        // time.
        switch (position){
            case 0:
                viewHolder.textView_content.setText(DataClearUtil.getTotalCacheSize(getContext()));
                break;
            case 3:
                viewHolder.textView_content.setText((String) item.get("content"));
                viewHolder.image_right.setVisibility(View.GONE);
                break;
        }
        // Sets the title for either layout from the map's "title" entry.
        switch (type){
            case 1:
                viewHolder.textView_title.setText((String) item.get("title"));
                break;
            case 2:
                viewLogoutHoder.textView_title.setText((String) item.get("title"));
                break;
        }
        return view;
    }
    public static class ViewHolder{
        TextView textView_title;
        TextView textView_content;
        ImageView image_right;
    }
}
