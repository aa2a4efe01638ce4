/*
 * Serves a list of image addresses to a grid: each cell is inflated from layout_emoji_img or
 * reused, and Glide loads the address at that position into its image view. Count and items come
 * straight from the list.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrodex.easy.wowo.R;

import java.util.List;

/**
 * One page of the sticker grid (ChatBottomViews): each cell shows the sticker image at its address.
 */
public class BqAdapter extends BaseAdapter {
    private final List<String> datas;
    private final Context context;

    public BqAdapter(List<String> datas, Context context) {
        // The list is held as given, so changes by the caller show on the next getCount or
        // getView.
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; a reused cell gets its image replaced by
        // the new load.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_emoji_img, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img);
        // Glide ties the request to the view, so a recycled cell ends up with this position's
        // image rather than its old one.
        Glide.with(context).load(datas.get(position)).into(img);
        return convertView;
    }
}
