/*
 * Binds each favourite into an item_colaction row: the sender's name and avatar, then a text line,
 * an image or both, depending on how the saved content decodes for its category. All decoding sits
 * in one try block, and any exception falls back to showing the raw content as text. The list is
 * held by reference, so the host edits it and notifies the adapter itself. Long presses are
 * forwarded with the holder's adapter position read at press time.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.ColactionEntity;
import com.velrodex.easy.wowo.entities.MsgEntity;
import com.velrodex.easy.wowo.entities.VedioEntity;
import com.velrodex.easy.wowo.entities.VoiceEntivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * The user's favourites (CollectionActivity): who it came from and what it is, by category: 1 text
 * (MsgEntity JSON or plain), 2 image (address), 3 voice (VoiceEntivity), 4 video (VedioEntity,
 * shown by its picture). A long press reports the row.
 */
public class ColactionAdapter extends RecyclerView.Adapter<ColactionAdapter.ColactionViewHolder> {

    public interface OnlongClickListenler {
        void longClick(View view, int position);
    }

    private final Context context;
    /**
     * Held by reference, not copied: changes the host makes appear once it notifies.
     */
    private final List<ColactionEntity.ListBean> datas;
    private OnlongClickListenler onlongClickListenler;

    public ColactionAdapter(Context context, List<ColactionEntity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnlongClickListenler(OnlongClickListenler onlongClickListenler) {
        this.onlongClickListenler = onlongClickListenler;
    }

    @Override
    public ColactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColactionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_colaction, parent, false));
    }

    @Override
    public void onBindViewHolder(final ColactionViewHolder holder, int position) {
        ColactionEntity.ListBean data = datas.get(position);
        holder.name.setText(data.getFromname());
        GlideUtils.loadHeadCircularImage(context, data.getImageIconUrl(), holder.head);
        String content = data.getContent();
        // Null means hidden: a view is shown only if the switch below sets its value.
        String text = null;
        String image = null;
        try {
            // A null category throws inside the try, so such rows show the raw content. Any other
            // unmatched code, including 1, takes the JSON message branch.
            switch (data.getCategory()) {
                case "2":
                    image = content;
                    break;
                case "3":
                    VoiceEntivity voice = new Gson().fromJson(content, VoiceEntivity.class);
                    // Shows a label, the rounded time and a double-quote mark, e.g. a time of 3.6
                    // gives 4 after the label.
                    text = "[语音] " + Math.round(voice.getTime()) + "\"";
                    break;
                case "4":
                    // A video row shows its picture address from the parsed JSON, plus a label.
                    image = new Gson().fromJson(content, VedioEntity.class).getGetVedioBitmapUrl();
                    text = "[视频]";
                    break;
                default:
                    // Parsed as MsgEntity JSON. If parsing or the getter throws, the catch shows
                    // the content unchanged.
                    text = new Gson().fromJson(content, MsgEntity.class).getMsgString();
                    break;
            }
        } catch (Exception e) {
            // Any failure lands here, malformed JSON included. image is still null at this point,
            // because only the category 2 branch sets it without parsing.
            text = content;
        }
        // Both visibilities are set on every bind, so a recycled row does not keep another
        // category's layout.
        holder.content.setVisibility(text == null ? View.GONE : View.VISIBLE);
        holder.content.setText(text);
        holder.image.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            Glide.with(context).load(image).into(holder.image);
        }
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onlongClickListenler != null) {
                    // Read at press time, so the position stays correct after rows above are
                    // removed; it can be RecyclerView.NO_POSITION while a removal is pending.
                    onlongClickListenler.longClick(v, holder.getAdapterPosition());
                }
                // Returns true even with no listener, so the long press is always consumed.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Views of item_colaction, looked up once per holder.
     */
    static class ColactionViewHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView content;
        final ImageView image;

        ColactionViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.colaction_head);
            name = itemView.findViewById(R.id.colaction_name);
            content = itemView.findViewById(R.id.colaction_content);
            image = itemView.findViewById(R.id.colaction_image);
        }
    }
}
