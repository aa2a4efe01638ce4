/*
 * Shows a paged list of a user's own moments posts in a RecyclerView. addDatas appends each page
 * to the posts list and refreshes the rows. onCreateViewHolder inflates item_send_circle, and
 * onBindViewHolder fills the holder's time, text and up to three picture slots from the post at
 * that position. The picture URLs come from splitting the post's comma-joined image string. A tap
 * on a visible slot starts ImagePagerActivity with every URL of that post, the tapped index, the
 * slot's size and the post itself.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.uis.activities.ImagePagerActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The posts a user sent to moments (MycircleActivty's album): time, text and the first three
 * pictures; a tapped picture opens the viewer on the post's pictures, with the post.
 */
public class SendCircleAdapter extends RecyclerView.Adapter<SendCircleAdapter.PostViewHolder> {
    private final Context context;
    /**
     * Only grows: addDatas appends and nothing here removes, so getItemCount is the total of all
     * pages added so far.
     */
    private final List<MyCircleItem.ListBean> posts = new ArrayList<>();

    public SendCircleAdapter(Context context) {
        this.context = context;
    }

    /** Appends a page of posts. */
    public void addDatas(List<MyCircleItem.ListBean> page) {
        posts.addAll(page);
        // Refreshes every row, not only the appended range.
        notifyDataSetChanged();
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(LayoutInflater.from(context).inflate(R.layout.item_send_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        final MyCircleItem.ListBean post = posts.get(position);
        // createTime holds a number as a string; it is parsed to a long before TimeUtil formats
        // it.
        holder.time.setText(TimeUtil.getAllTime(Long.parseLong(post.getCreateTime())));
        holder.text.setText(post.getFeedText());
        // A post with pictures and no text hides the text line so it takes no space.
        holder.text.setVisibility(TextUtils.isEmpty(post.getFeedText()) ? View.GONE : View.VISIBLE);
        // A null or empty image string gives no pictures. Otherwise "a,b" gives two URLs, so slots
        // 0 and 1 show and slot 2 is hidden. A post with five URLs fills only the three slots, but
        // the viewer still gets all five.
        final String[] pictures = TextUtils.isEmpty(post.getFeedImgs()) ? new String[0] : post.getFeedImgs().split(",");
        for (int i = 0; i < holder.pictures.length; i++) {
            // Every slot's visibility is set on each bind because holders are recycled. A hidden
            // slot keeps its old listener, but a GONE view gets no taps.
            holder.pictures[i].setVisibility(i < pictures.length ? View.VISIBLE : View.GONE);
            if (i < pictures.length) {
                GlideUtils.loadImage(context, pictures[i], holder.pictures[i]);
                // Copied to a final local so the anonymous listener can use the loop index.
                final int index = i;
                holder.pictures[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        // Passes the whole URL array, not only the shown three, so the viewer can
                        // page through all of them.
                        intent.putStringArrayListExtra(ImagePagerActivity.INTENT_IMGURLS, new ArrayList<>(Arrays.asList(pictures)));
                        intent.putExtra(ImagePagerActivity.INTENT_POSITION, index);
                        // The tapped view's size, measured when the tap happens.
                        intent.putExtra(ImagePagerActivity.INTENT_IMAGESIZE, new ImagePagerActivity.ImageSize(v.getWidth(), v.getHeight()));
                        intent.putExtra("circlebean", post);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView text;
        ImageView[] pictures;

        PostViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time);
            text = (TextView) view.findViewById(R.id.content);
            pictures = new ImageView[]{(ImageView) view.findViewById(R.id.img1), (ImageView) view.findViewById(R.id.img2),
                    (ImageView) view.findViewById(R.id.img3)};
        }
    }
}
