/*
 * Feeds a RecyclerView with the moments list: position 0 is bound from the cover address, the
 * signed-in user and the unread-notice fields, and every later position binds one entry of datas
 * with its text, images, likes and comments. The adapter only draws rows and forwards taps. Likes,
 * post deletion, new comments and replies go to the CirclePresenter, while cover, notice-bar,
 * phone-number and comment-deletion taps go to listener interfaces set by the host. Posts are
 * passed to the presenter and to the delete listener as their index into datas, not their adapter
 * position. setCirclePresenter must be called before a post row is tapped, since those click
 * handlers call the presenter without a null check.
 */
package com.velrodex.easy.wowo.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CircleNums;
import com.velrodex.easy.wowo.entities.CommontsEntity;
import com.velrodex.easy.wowo.entities.FeedPraisesEntity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.entities.UserEntivity;
import com.velrodex.easy.wowo.mvp.modle.CommentConfig;
import com.velrodex.easy.wowo.mvp.presenter.CirclePresenter;
import com.velrodex.easy.wowo.uis.activities.ImagePagerActivity;
import com.velrodex.easy.wowo.utils.MyDialog;
import com.velrodex.easy.wowo.utils.ToolsUtils;
import com.velrodex.easy.wowo.widgets.CommentListView;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The moments feed: a header (cover, the user, new-notice bar) at adapter position 0, then one
 * item per post, so post i sits at adapter position i + 1.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only adapter position 0 is the header; getItemViewType maps every other position to a post
     * row.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Eleven digits, a 1 and then 3 to 9 and nine more. There are no boundaries, so inside a
     * longer digit run it still matches, e.g. the first eleven digits of a twelve-digit run.
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    private final Context context;
    /**
     * Starts empty, so getItemCount returns 1 (header only) before any data arrives; replaced
     * wholesale by setDatas.
     */
    private List<MyCircleItem.ListBean> datas = new ArrayList<>();
    private CirclePresenter presenter;
    /**
     * Cover image address; while it is null or empty, bindHead loads nothing into the cover.
     */
    private String backgroudUrl;
    /**
     * Header notice-bar state, written only by setUnread; a count of zero or less hides the bar.
     */
    private int unread;
    private CircleNums lastNotice;
    private OnnumsClickLisenter onnumsClickLisenter;
    private OnnewsItemOclickListenler onnewsItemOclickListenler;
    private OnbackgroudClickListenler onbackgroudClickListenler;
    private OndeleteClickListenler ondeleteClickListenler;

    public interface OnnumsClickLisenter {
        void onnumsclick(String s);
    }

    public interface OnnewsItemOclickListenler {
        void newsClick();
    }

    public interface OnbackgroudClickListenler {
        void backgroudclick(View view);
    }

    /**
     * Deletes the comment commentId of the post at position.
     */
    public interface OndeleteClickListenler {
        void clickdelete(int position, String commentId);
    }

    public CircleAdapter(Context context) {
        this.context = context;
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it appear on the next
     * rebind, but the caller must notify the adapter itself.
     */
    public List<MyCircleItem.ListBean> getDatas() {
        return datas;
    }

    /**
     * Swaps the list reference without notifying; the caller must call notifyDataSetChanged or
     * similar before the rows redraw.
     */
    public void setDatas(List<MyCircleItem.ListBean> datas) {
        this.datas = datas;
    }

    /**
     * Rebinds only the header row, which is where bindHead reads backgroudUrl; post rows are not
     * redrawn.
     */
    public void setBackgroudUrl(String url) {
        backgroudUrl = url;
        notifyItemChanged(0);
    }

    /**
     * count unread notices, the latest of them last (null when none): the header's notice bar.
     */
    public void setUnread(int count, CircleNums last) {
        unread = count;
        lastNotice = last;
        notifyItemChanged(0);
    }

    public void setOnnumsClickLisenter(OnnumsClickLisenter listener) {
        onnumsClickLisenter = listener;
    }

    public void setOnnewsItemOclickListenler(OnnewsItemOclickListenler listener) {
        onnewsItemOclickListenler = listener;
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler listener) {
        onbackgroudClickListenler = listener;
    }

    public void setOndeleteClickListenler(OndeleteClickListenler listener) {
        ondeleteClickListenler = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still gives a count of 1.
        return datas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.item_circle_head, parent, false));
        }
        return new CircleHolder(inflater.inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class. Subtracting 1 turns the adapter position into the datas
        // index, e.g. adapter position 3 binds datas.get(2).
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
        } else {
            bindItem((CircleHolder) holder, position - 1);
        }
    }

    private void bindHead(HeadHolder holder) {
        // An empty address leaves the cover showing whatever it showed before.
        if (!TextUtils.isEmpty(backgroudUrl)) {
            GlideUtils.loadImage(context, backgroudUrl, holder.cover);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onbackgroudClickListenler != null) {
                    onbackgroudClickListenler.backgroudclick(v);
                }
            }
        });
        // With no stored user, the name and avatar keep their previous contents.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            holder.name.setText(user.getName());
            GlideUtils.loadHeadCircularImage(context, user.getHeadUrl(), holder.head);
        }
        // The bar shows only for a positive count, which is passed into the format string. A null
        // lastNotice leaves the small avatar unchanged.
        if (unread > 0) {
            holder.news.setVisibility(View.VISIBLE);
            holder.newsText.setText(context.getString(R.string.circle_new_notices, unread));
            if (lastNotice != null) {
                GlideUtils.loadHeadCircularImage(context, lastNotice.getFromuserimgurl(), holder.newsHead);
            }
        } else {
            holder.news.setVisibility(View.GONE);
        }
        holder.news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onnewsItemOclickListenler != null) {
                    onnewsItemOclickListenler.newsClick();
                }
            }
        });
    }

    private void bindItem(CircleHolder holder, final int circlePosition) {
        final MyCircleItem.ListBean item = datas.get(circlePosition);
        // May be null; then no post counts as the user's own, no delete button shows and nothing
        // counts as liked.
        final String me = App.getInstance().myuserid;
        holder.name.setText(item.getName());
        GlideUtils.loadHeadCircularImage(context, item.getHeadUrl(), holder.head);
        // Null text becomes an empty string so SpannableString and the matcher get a value.
        // LinkMovementMethod on the next line is what lets the ClickableSpans receive taps.
        holder.text.setText(withPhoneNumbers(item.getFeedText() == null ? "" : item.getFeedText()));
        holder.text.setMovementMethod(LinkMovementMethod.getInstance());
        // Tests the raw value, so both null and empty text hide the view.
        holder.text.setVisibility(TextUtils.isEmpty(item.getFeedText()) ? View.GONE : View.VISIBLE);
        // createTime must be a decimal number string. Anything else makes Long.parseLong throw
        // NumberFormatException during binding, and null or empty shows no time.
        holder.time.setText(TextUtils.isEmpty(item.getCreateTime()) ? "" : TimeUtil.getAllTime(Long.parseLong(item.getCreateTime())));
        bindImages(holder.images, item.getFeedImgs());

        // The delete button shows only when the signed-in id equals the post's userId.
        holder.delete.setVisibility(me != null && me.equals(item.getUserId()) ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by feed id through the presenter, which must already be set.
                presenter.deleteCircle(item.getFeedId());
            }
        });

        // A null praise list counts as empty. One pass sets praised if any entry's userId equals
        // me and joins the names with a full-width comma, e.g. praises by A then B give A，B.
        List<FeedPraisesEntity> praises = item.getImFeedPraises() == null ? new ArrayList<FeedPraisesEntity>() : item.getImFeedPraises();
        boolean praised = false;
        StringBuilder names = new StringBuilder();
        for (FeedPraisesEntity praise : praises) {
            praised |= praise.getUserId() != null && praise.getUserId().equals(me);
            names.append(names.length() == 0 ? "" : "，").append(praise.getName());
        }
        // Copied to a final for the click handler, so the toggle direction is fixed at bind time.
        // The row must be rebound after the praise list changes, or the next tap repeats the same
        // action.
        final boolean liked = praised;
        holder.praise.setText(liked ? R.string.cancel : R.string.praise);
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked) {
                    // Both presenter calls get the datas index, not the adapter position.
                    presenter.deleteFavort(circlePosition);
                } else {
                    presenter.addFavort(circlePosition);
                }
            }
        });
        holder.praises.setText(names);
        // The name line is hidden when there are no praises.
        holder.praises.setVisibility(praises.isEmpty() ? View.GONE : View.VISIBLE);

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post index with type PUBLIC and empty reply fields, unlike the REPLY
                // config built in bindComments.
                presenter.showEditTextBody(new CommentConfig(circlePosition, 0, CommentConfig.Type.PUBLIC, "", ""));
            }
        });
        bindComments(holder.comments, circlePosition, item.getImFeedComments());
    }

    private void bindImages(GridLayout images, String feedImgs) {
        // Holders are recycled, so the previous post's thumbnails are cleared before this post's
        // are added.
        images.removeAllViews();
        // Addresses are comma-separated: a.jpg,b.jpg gives two thumbnails, and split drops
        // trailing empty parts, so a.jpg, gives one. Null or empty gives none and hides the grid.
        final List<String> urls = TextUtils.isEmpty(feedImgs) ? new ArrayList<String>() : Arrays.asList(feedImgs.split(","));
        images.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        // Every thumbnail is a fixed square of this dimension in pixels, with 4 px gaps on the
        // right and bottom.
        int size = context.getResources().getDimensionPixelSize(R.dimen.circle_image_size);
        for (int i = 0; i < urls.size(); i++) {
            // Copied to a final so each click handler opens the pager at its own thumbnail.
            final int index = i;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(0, 0, 4, 4);
            images.addView(image, params);
            GlideUtils.loadImage(context, urls.get(i), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the full address list, the tapped index and the tapped view's current
                    // width and height.
                    ImagePagerActivity.startImagePagerActivity(context, urls, index, new ImagePagerActivity.ImageSize(v.getWidth(), v.getHeight()));
                }
            });
        }
    }

    /**
     * One line per comment. Tapping one's own comment (or any on one's own post) offers to delete
     * it; tapping another's answers it.
     */
    private void bindComments(CommentListView comments, final int circlePosition, List<CommontsEntity> list) {
        // Clears lines left from a recycled row. An empty list hides the view, and a null list
        // also returns before adding anything.
        comments.removeAllViews();
        comments.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        if (list == null) {
            return;
        }
        final String me = App.getInstance().myuserid;
        // Computed once per bind: on the user's own post, every comment offers deletion.
        final boolean myPost = me != null && me.equals(datas.get(circlePosition).getUserId());
        for (int i = 0; i < list.size(); i++) {
            final int commentPosition = i;
            final CommontsEntity comment = list.get(i);
            TextView line = (TextView) LayoutInflater.from(context).inflate(R.layout.item_circle_comment, comments, false);
            // The commenter's name alone, or the commenter, the reply word and the replied-to name
            // when replyName is set; the line then reads name: content.
            String who = TextUtils.isEmpty(comment.getReplyName()) ? comment.getName()
                    : comment.getName() + context.getString(R.string.reply) + comment.getReplyName();
            line.setText(who + ": " + comment.getContent());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is offered when the post is the user's or the comment's userId
                    // matches. Otherwise the tap opens a REPLY input aimed at the comment's author
                    // and carries the comment's index in the list.
                    if (myPost || (me != null && me.equals(comment.getUserId()))) {
                        MyDialog.ShowDialog(context, "", new String[]{context.getString(R.string.delete)}, new MyDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String result) {
                                // Deletion goes to the host listener, not the presenter,
                                // identified by the post index and the comment's id.
                                if (ondeleteClickListenler != null) {
                                    ondeleteClickListenler.clickdelete(circlePosition, comment.getId());
                                }
                            }
                        });
                    } else {
                        presenter.showEditTextBody(new CommentConfig(circlePosition, commentPosition, CommentConfig.Type.REPLY, comment.getUserId(), comment.getName()));
                    }
                }
            });
            comments.addView(line);
        }
    }

    /** The text with each mobile number in it clickable (handed to OnnumsClickLisenter). */
    private CharSequence withPhoneNumbers(String text) {
        // Each match gets its own ClickableSpan over exactly the matched characters and holding
        // that number. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted
        // at its edges. Text with no match comes back as a plain SpannableString.
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = PHONE.matcher(text);
        while (matcher.find()) {
            final String number = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onnumsClickLisenter != null) {
                        onnumsClickLisenter.onnumsclick(number);
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Views of item_circle_head; news is the notice bar that bindHead shows or hides.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView head;
        final TextView name;
        final LinearLayout news;
        final ImageView newsHead;
        final TextView newsText;

        HeadHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.circle_cover);
            head = (ImageView) view.findViewById(R.id.circle_my_head);
            name = (TextView) view.findViewById(R.id.circle_my_name);
            news = (LinearLayout) view.findViewById(R.id.circle_news_layout);
            newsHead = (ImageView) view.findViewById(R.id.circle_news_head);
            newsText = (TextView) view.findViewById(R.id.circle_news_text);
        }
    }

    /**
     * Views of item_circle, looked up once per holder and reused on every rebind.
     */
    static class CircleHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView text;
        final GridLayout images;
        final TextView time;
        final TextView delete;
        final TextView praise;
        final TextView comment;
        final TextView praises;
        final CommentListView comments;

        CircleHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.circle_item_head);
            name = (TextView) view.findViewById(R.id.circle_item_name);
            text = (TextView) view.findViewById(R.id.circle_item_text);
            images = (GridLayout) view.findViewById(R.id.circle_item_imgs);
            time = (TextView) view.findViewById(R.id.circle_item_time);
            delete = (TextView) view.findViewById(R.id.circle_item_delete);
            praise = (TextView) view.findViewById(R.id.circle_item_praise);
            comment = (TextView) view.findViewById(R.id.circle_item_comment);
            praises = (TextView) view.findViewById(R.id.circle_item_praises);
            comments = (CommentListView) view.findViewById(R.id.commentList);
        }
    }
}
