/*
 * Shows a RecyclerView of groups from the list last given to refresh, one item_group row each with
 * the name and a circular head image loaded by GlideUtils. Clicks are passed to the
 * GroupListClickListener, if one has been set.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ImGroupEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups: head image and name. A tap reports the row's position in the list given to
 * refresh.
 */
public class GroupAdpter extends RecyclerView.Adapter<GroupAdpter.GroupViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount returns 0 before the first refresh.
     */
    private List<ImGroupEntivity> groupEntivities = new ArrayList<>();
    private GroupListClickListener itemClickListener;

    public interface GroupListClickListener {
        void onGroupListClick(View view, int position);
    }

    public GroupAdpter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(GroupListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refresh(List<ImGroupEntivity> groups) {
        // The list is kept as passed, not copied. Null becomes an empty list, so later binds and
        // counts do not fail.
        groupEntivities = groups == null ? new ArrayList<ImGroupEntivity>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        ImGroupEntivity group = groupEntivities.get(position);
        holder.name.setText(group.getName());
        GlideUtils.loadHeadCircularImage(context, group.getHeadUrl(), holder.headImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens, so it still matches the row after
                    // items above it were added or removed. Taps that come before
                    // setItemClickListener are dropped.
                    itemClickListener.onGroupListClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupEntivities.size();
    }

    /**
     * Holds the two views, looked up once for each inflated row.
     */
    static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView name;

        GroupViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
