/*
 * Fetches one moments post through PGService, using the "feedid" extra and the user id. When the
 * result arrives, it fills in the header, text, time, picture strip, like line and comment lines.
 * An API error shows its message as a toast and closes the screen. show runs only from onNext,
 * after initViews has looked up every view it writes to.
 */
package com.velrodex.easy.wowo.uis.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodex.easy.wowo.R;
import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.CommontsEntity;
import com.velrodex.easy.wowo.entities.FeedPraisesEntity;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

/**
 * One moments post in full (the "feedid" extra): text, pictures, likes and comments.
 */
public class CirclealldetailActivity extends BaseSwipeBackActivity {
    private ImageView head;
    private TextView name;
    private TextView text;
    private TextView time;
    private LinearLayout images;
    private TextView praises;
    private TextView comments;

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_all_detail;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.circle_detail);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        head = (ImageView) findViewById(R.id.detail_head);
        name = (TextView) findViewById(R.id.detail_name);
        text = (TextView) findViewById(R.id.detail_text);
        time = (TextView) findViewById(R.id.detail_time);
        images = (LinearLayout) findViewById(R.id.detail_imgs);
        praises = (TextView) findViewById(R.id.detail_praises);
        comments = (TextView) findViewById(R.id.detail_comments);
        // The views are looked up before subscribing because onNext writes into them.
        PGService.getInstance().getcircledetail(getIntent().getStringExtra("feedid"), App.getInstance().myuserid).subscribe(new AbsAPICallback<MyCircleItem.ListBean>() {
            @Override
            public void onNext(MyCircleItem.ListBean post) {
                show(post);
            }

            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                finish();
            }
        });
    }

    private void show(MyCircleItem.ListBean post) {
        GlideUtils.loadHeadCircularImage(this, post.getHeadUrl(), head);
        name.setText(post.getName());
        text.setText(post.getFeedText());
        // createTime is parsed as a long, so a non-numeric value throws NumberFormatException
        // here.
        time.setText(TimeUtil.getAllTime(Long.parseLong(post.getCreateTime())));
        // Pictures come as a comma-separated URL list: for example "a.jpg,b.jpg" adds two square
        // CENTER_CROP views of circle_image_size in that order. A null or empty list adds none.
        if (!TextUtils.isEmpty(post.getFeedImgs())) {
            int size = getResources().getDimensionPixelSize(R.dimen.circle_image_size);
            for (String url : post.getFeedImgs().split(",")) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                images.addView(image, new LinearLayout.LayoutParams(size, size));
                GlideUtils.loadImage(this, url, image);
            }
        }
        // Like names are joined with a full-width comma, and the separator goes in only after
        // something is written: three likes A, B, C read "A，B，C". With no likes the line is empty.
        StringBuilder likes = new StringBuilder();
        for (FeedPraisesEntity praise : post.getImFeedPraises()) {
            likes.append(likes.length() == 0 ? "" : "，").append(praise.getName());
        }
        praises.setText(likes);
        // Each comment becomes one line, "Name: text", or with a reply target, name then the reply
        // string then target, then ": text".
        StringBuilder lines = new StringBuilder();
        for (CommontsEntity comment : post.getImFeedComments()) {
            lines.append(lines.length() == 0 ? "" : "\n").append(comment.getName());
            if (!TextUtils.isEmpty(comment.getReplyName())) {
                lines.append(getString(R.string.reply)).append(comment.getReplyName());
            }
            lines.append(": ").append(comment.getContent());
        }
        // Left empty when the post has no comments.
        comments.setText(lines);
    }
}
