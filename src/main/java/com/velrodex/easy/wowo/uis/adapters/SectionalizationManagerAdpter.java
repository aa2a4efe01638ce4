/*
 * Shows one item_sectionalization row per GroupEntivity in the list last passed to refresh.
 * Binding writes nothing into the row, so each row shows the layout as inflated.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.GroupEntivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the grouping manager: one row per grouping (a grouping holds no fields yet, so the
 * rows are empty).
 */
public class SectionalizationManagerAdpter extends RecyclerView.Adapter<SectionalizationManagerAdpter.GroupHolder> {
    private final Context mContext;
    /**
     * Starts empty, so the count is 0 before the first refresh.
     */
    private List<GroupEntivity> mGroups = new ArrayList<>();

    public SectionalizationManagerAdpter(Context context) {
        mContext = context;
    }

    public void refresh(List<GroupEntivity> groups) {
        // The list is kept as given. Refresh needs a non-null list, since getItemCount reads its
        // size.
        mGroups = groups;
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sectionalization, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }
    }
}
