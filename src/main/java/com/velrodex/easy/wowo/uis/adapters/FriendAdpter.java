/*
 * Drives a RecyclerView whose position 0 is a zero-height header and whose positions 1..n show
 * mFriends[0..n-1], so every lookup shifts by one: binding reads position - 1,
 * getPositionForSection adds 1, and delete taps subtract 1 again. The list is held as given and
 * replaced by refresh, and a null list becomes an empty one that leaves only the header. Flags set
 * through setShowdelete and setHintHeadview show only once rows are bound again, for instance
 * after refresh.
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
import com.velrodex.easy.wowo.uis.widgets.sidebar.CountrySortModel;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends or group members sorted by letter, after one header row: adapter position p shows list
 * entry p - 1. Rows show the head image and name (a section's first row also its letter); in pick
 * mode (type 1) a tick shows isSelecte.
 * Row taps report the adapter position; delete taps (shown by setShowdelete) the list index.
 */
public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private final Context context;
    /**
     * The value 1 turns on pick mode, where each row shows its selection tick; the two-argument
     * constructor passes 0.
     */
    private final int type;
    private List<CountrySortModel> mFriends;
    private boolean showdelete;
    private boolean hintHeadview;
    private FriendListClickListener itemClickListener;
    private onDeleteClickListener deleteClickListener;

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position);
    }

    public interface onLongclickLisetler {
        void onLongclick(int position);
    }

    public interface onDeleteClickListener {
        void ondeleteclick(int position);
    }

    public FriendAdpter(Context context, List<CountrySortModel> friends) {
        this(context, friends, 0);
    }

    public FriendAdpter(Context context, List<CountrySortModel> friends, int type) {
        this.context = context;
        this.mFriends = friends == null ? new ArrayList<CountrySortModel>() : friends;
        this.type = type;
    }

    public void setItemClickListener(FriendListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowdelete(boolean showdelete) {
        this.showdelete = showdelete;
    }

    public void setOnDeleteClickListener(onDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    /** true hides the header row (it still takes position 0). */
    public void setHintHeadview(boolean hintHeadview) {
        this.hintHeadview = hintHeadview;
    }

    public void refresh(List<CountrySortModel> friends) {
        mFriends = friends == null ? new ArrayList<CountrySortModel>() : friends;
        notifyDataSetChanged();
    }

    /** The adapter position of the first entry whose letter is section, or -1 when none. */
    public int getPositionForSection(char section) {
        // Only the first character of each sort string is compared. For letters [A, A, B] and
        // section 'B', the loop stops at i = 2 and returns 3, the adapter position of that row.
        for (int i = 0; i < mFriends.size(); i++) {
            String letters = mFriends.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View head = new View(context);
            // Zero height keeps position 0 in the list without taking space. Hiding it with GONE
            // in onBindViewHolder changes nothing about the positions of the other rows.
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(head) {
            };
        }
        return new FriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.itemView.setVisibility(hintHeadview ? View.GONE : View.VISIBLE);
            return;
        }
        final FriendViewHolder holder = (FriendViewHolder) viewHolder;
        CountrySortModel friend = mFriends.get(position - 1);
        // A row shows its letter when it is the first row or when its letter differs from the
        // previous entry's. For letters [A, A, B], positions 1 and 3 show it and position 2 hides
        // it. String.valueOf turns a null previous letter into "null", so the comparison does not
        // throw.
        boolean first = position == 1 || !String.valueOf(mFriends.get(position - 2).getSortLetters()).equals(friend.getSortLetters());
        holder.letter.setText(friend.getSortLetters());
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.name.setText(friend.getName());
        GlideUtils.loadHeadCircularImage(context, friend.getHeadUrl(), holder.headImage);
        // The tick shows only in pick mode, but its image is set on every bind so that reused rows
        // take the current entry's state.
        holder.selecte.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.selecte.setImageResource(friend.isSelecte ? R.drawable.shape_selected : R.drawable.shape_unselected);
        holder.delete.setVisibility(showdelete ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the reported value counts the
                    // header and matches the row's current place even after the list has shifted.
                    itemClickListener.onAgreeNewFriendClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null) {
                    // Subtracting 1 removes the header, giving the index into the list passed to
                    // the constructor or to refresh.
                    deleteClickListener.ondeleteclick(holder.getAdapterPosition() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty list still has one item.
        return mFriends.size() + 1;
    }

    /**
     * Holds the views of item_friend, looked up once when the row is created.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {
        TextView letter;
        ImageView headImage;
        TextView name;
        ImageView selecte;
        TextView delete;

        FriendViewHolder(View view) {
            super(view);
            letter = (TextView) view.findViewById(R.id.item_letter);
            headImage = (ImageView) view.findViewById(R.id.item_head);
            name = (TextView) view.findViewById(R.id.item_name);
            selecte = (ImageView) view.findViewById(R.id.selecte);
            delete = (TextView) view.findViewById(R.id.delete);
        }
    }
}
