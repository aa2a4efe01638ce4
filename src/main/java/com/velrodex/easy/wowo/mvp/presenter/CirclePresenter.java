package com.velrodex.easy.wowo.mvp.presenter;

import android.view.View;

import com.velrodex.easy.wowo.app.App;
import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.mvp.contract.CircleContract;
import com.velrodex.easy.wowo.mvp.modle.CommentConfig;
import com.velrodex.easy.wowo.mvp.modle.CommentItem;
import com.velrodex.easy.wowo.mvp.modle.FavortItem;
import com.velrodex.easy.wowo.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Loads the moments feed and hands the user's actions on a post (like, comment, delete) to the
 * screen, which makes the server calls.
 */
public class CirclePresenter {
    /** update2loadData's type for a failed load. */
    private static final int TYPE_ERROR = 3;

    private CircleContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * Asks for page pageNo of uid's feed; type (0 append, 1 replace) goes back with the answer,
     * a failure comes back as type 3 with no posts.
     */
    public void loadData(final int pageNo, String uid, final int type) {
        subscriptions.add(PGService.getInstance().getcircle("" + pageNo, uid).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            public void onNext(MyCircleItem myCircleItem) {
                List<MyCircleItem.ListBean> datas = myCircleItem == null || myCircleItem.getList() == null
                        ? new ArrayList<MyCircleItem.ListBean>() : myCircleItem.getList();
                if (view != null) {
                    view.update2loadData(pageNo, datas, type);
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                if (view != null) {
                    view.update2loadData(pageNo, new ArrayList<MyCircleItem.ListBean>(), TYPE_ERROR);
                }
            }
        }));
    }

    public void deleteCircle(String circleId) {
        view.update2DeleteCircle(circleId);
    }

    public void addFavort(int circlePosition) {
        view.update2AddFavorite(circlePosition, new FavortItem(App.getInstance().myuserid));
    }

    public void deleteFavort(int circlePosition) {
        view.update2DeleteFavort(circlePosition);
    }

    public void addComment(String content, CommentConfig config) {
        if (config == null) {
            return;
        }
        view.update2AddComment(config.circlePosition, new CommentItem(content, config.getReplyUserid()), config);
    }

    public void deleteComment(int circlePosition, String commentId) {
        view.update2DeleteComment(circlePosition, commentId);
    }

    /**
     * Opens the comment bar for config (a comment on the post, or a reply).
     */
    public void showEditTextBody(CommentConfig config) {
        view.updateEditTextBodyVisible(View.VISIBLE, config);
    }

    /**
     * Drops pending answers; the screen is going away.
     */
    public void recycle() {
        subscriptions.clear();
        view = null;
    }
}
