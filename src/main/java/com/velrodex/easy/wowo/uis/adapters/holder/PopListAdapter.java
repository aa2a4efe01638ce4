/*
 * Adapts a list of strings to a popup list. Each row is item_pop_list, used directly as a
 * TextView, holding the string at its position; item ids are simply the positions.
 */
package com.velrodex.easy.wowo.uis.adapters.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;

import java.util.List;

/**
 * The rows of the list popup: one line of text per string.
 */
public class PopListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept as given, so later changes to it show after notifyDataSetChanged.
     */
    private final List<String> strs;

    public PopListAdapter(Context context, List<String> strs) {
        this.context = context;
        this.strs = strs;
    }

    @Override
    public int getCount() {
        return strs.size();
    }

    @Override
    public String getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled row to reuse. The layout's root must be a
            // TextView, since the row is cast to one below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_list, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
