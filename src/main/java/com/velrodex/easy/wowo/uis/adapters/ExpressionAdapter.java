package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velrodex.easy.wowo.R;

import java.util.List;

/**
 * One page of the built-in emoji grid: each cell shows the emoji image named by its entry
 * ("f1".."f40", the SmileUtils field names; mipmap of that name, else the common emoji picture),
 * and "delete_expression" shows the delete key. getItem gives the entry.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            int size = (int) (36 * getContext().getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        String filename = getItem(position);
        if ("delete_expression".equals(filename)) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            int resId = getContext().getResources().getIdentifier(filename, "mipmap", getContext().getPackageName());
            imageView.setImageResource(resId != 0 ? resId : R.drawable.smile_emoticon);
        }
        return imageView;
    }
}
