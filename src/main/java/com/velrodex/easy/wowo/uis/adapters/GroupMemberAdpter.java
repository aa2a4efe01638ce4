package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ImFriendEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The members a group screen previews in one row: head image and name of each. A tap reports the
 * row's position in the list given to refresh.
 */
public class GroupMemberAdpter extends RecyclerView.Adapter<GroupMemberAdpter.MemberViewHolder> {
    private final Context context;
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private GroupMemberListClickListener itemClickListener;

    public interface GroupMemberListClickListener {
        void onGroupMemberListClick(View view, int position);
    }

    public GroupMemberAdpter(Context context) {
        this.context = context;
    }

    /**
     * The callers pass 1 for the settings and invitation screens; every caller shows the same row.
     */
    public GroupMemberAdpter(Context context, int type) {
        this(context);
    }

    public void setItemClickListener(GroupMemberListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows friendEntivities; the adapter keeps this list, so later changes to it show on notify. */
    public void refresh(List<ImFriendEntivity> friendEntivities) {
        mFriendEntivities = friendEntivities == null ? new ArrayList<ImFriendEntivity>() : friendEntivities;
        notifyDataSetChanged();
    }

    public List<ImFriendEntivity> getmFriendEntivities() {
        return mFriendEntivities;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        ImFriendEntivity member = mFriendEntivities.get(position);
        holder.name.setText(member.getName());
        GlideUtils.loadHeadCircularImage(context, member.getHeadUrl(), holder.headImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onGroupMemberListClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFriendEntivities.size();
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView name;

        MemberViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
