/*
 * Binds each PhoneUserEntivity in the list passed to the constructor to an item_phone_user row,
 * and also acts as the paging trigger: binding the last row calls IShowMore.showMore. The adapter
 * holds the caller's list itself, so entries added to it show once the adapter is notified.
 * setShowFinish(true) stops those calls.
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
import com.velrodex.easy.wowo.entities.PhoneUserEntivity;

import java.util.List;

/**
 * Phone contacts: photo, name, number, and whether the number has an account. Showing the last
 * row asks IShowMore for the next page until setShowFinish(true). A tap reports the row's
 * position in the list (type 0).
 */
public class PhoneUsersAdpter extends RecyclerView.Adapter<PhoneUsersAdpter.PhoneUserViewHolder> {
    private final Context context;
    private final List<PhoneUserEntivity> phoneUsers;
    private IShowMore iShowMore;
    private FriendListClickListener itemClickListener;
    private boolean showFinish;

    public interface IShowMore {
        void showMore();
    }

    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View view, int position, int type);
    }

    public PhoneUsersAdpter(Context context, List<PhoneUserEntivity> phoneUsers) {
        this.context = context;
        this.phoneUsers = phoneUsers;
    }

    public void setiShowMore(IShowMore iShowMore) {
        this.iShowMore = iShowMore;
    }

    public void setItemClickListener(FriendListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Passing true stops further showMore calls; passing false lets them resume on the next bind
     * of the last row.
     */
    public void setShowFinish(boolean showFinish) {
        this.showFinish = showFinish;
    }

    @Override
    public PhoneUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneUserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_phone_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhoneUserViewHolder holder, int position) {
        PhoneUserEntivity phoneUser = phoneUsers.get(position);
        // The bitmap is set as it is, so a null photo leaves the ImageView with no image.
        holder.photo.setImageBitmap(phoneUser.getPhoto());
        holder.name.setText(phoneUser.getName());
        holder.number.setText(phoneUser.getNumber());
        // An isHave of "1" shows the registered text and any other value shows the invite text; a
        // null value hides the label altogether.
        holder.isHave.setText("1".equals(phoneUser.getIsHave()) ? R.string.phone_user_registered : R.string.phone_user_invite);
        holder.isHave.setVisibility(phoneUser.getIsHave() == null ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The type is always 0 here.
                    itemClickListener.onAgreeNewFriendClick(v, holder.getAdapterPosition(), 0);
                }
            }
        });
        // Fires on each bind of the last row. With 20 contacts it runs when position 19 is bound,
        // and again whenever that row is bound once more, as long as showFinish is still false and
        // a listener is set.
        if (position == phoneUsers.size() - 1 && !showFinish && iShowMore != null) {
            iShowMore.showMore();
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the contacts; there is no separate loading row.
        return phoneUsers.size();
    }

    static class PhoneUserViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        TextView number;
        TextView isHave;

        PhoneUserViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.head_image);
            name = (TextView) view.findViewById(R.id.name);
            number = (TextView) view.findViewById(R.id.number);
            isHave = (TextView) view.findViewById(R.id.is_have);
        }
    }
}
