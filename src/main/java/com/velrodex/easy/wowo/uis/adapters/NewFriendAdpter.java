/*
 * Binds each MessageEntivity from refresh to an item_new_friend row with nick, content text and
 * head image. Both the row and its agree button send taps through click. Click forwards them to
 * one NewFriendListClickListener with a type that tells them apart, so a single listener handles
 * both.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.MessageEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend requests (type 11 rows): head image, name, request text and an agree button. A tap on
 * the row reports type 0, on the button type 1, with the row's position in the list given to
 * refresh.
 */
public class NewFriendAdpter extends RecyclerView.Adapter<NewFriendAdpter.NewFriendViewHolder> {
    private final Context context;
    /**
     * Starts empty, so the list shows nothing before the first refresh.
     */
    private List<MessageEntivity> requests = new ArrayList<>();
    private NewFriendListClickListener itemClickListener;

    public interface NewFriendListClickListener {
        void onAgreeNewFriendClick(View view, int position, int type);
    }

    public NewFriendAdpter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(NewFriendListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void refresh(List<MessageEntivity> messageEntivities) {
        // The given list is kept, not copied, and null shows as empty.
        requests = messageEntivities == null ? new ArrayList<MessageEntivity>() : messageEntivities;
        notifyDataSetChanged();
    }

    @Override
    public NewFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewFriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewFriendViewHolder holder, int position) {
        MessageEntivity request = requests.get(position);
        holder.name.setText(request.getNick());
        holder.content.setText(request.getContent());
        GlideUtils.loadHeadCircularImage(context, request.getImgUrl(), holder.headImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 0 marks a tap on the row itself. The position is read at tap time, so
                // it matches the row's current place in the list.
                click(v, holder.getAdapterPosition(), 0);
            }
        });
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 marks the agree button. As a clickable child, the button takes its
                // own tap, so the row's listener does not also fire.
                click(v, holder.getAdapterPosition(), 1);
            }
        });
    }

    /**
     * Single exit point for both kinds of tap. It does nothing until setItemClickListener has been
     * called.
     */
    private void click(View view, int position, int type) {
        if (itemClickListener != null) {
            itemClickListener.onAgreeNewFriendClick(view, position, type);
        }
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Holds the four views of item_new_friend, found once for each inflated row.
     */
    static class NewFriendViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView name;
        TextView content;
        Button agree;

        NewFriendViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            name = (TextView) view.findViewById(R.id.name);
            content = (TextView) view.findViewById(R.id.content);
            agree = (Button) view.findViewById(R.id.agree);
        }
    }
}
