package com.velrodex.easy.wowo.mvp.contract;

import com.velrodex.easy.wowo.entities.MyCircleItem;
import com.velrodex.easy.wowo.mvp.modle.CommentConfig;
import com.velrodex.easy.wowo.mvp.modle.CommentItem;
import com.velrodex.easy.wowo.mvp.modle.FavortItem;

import java.util.List;

/**
 * The moments feed: what CirclePresenter asks of its screen.
 */
public interface CircleContract {

    interface View {
        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition);

        void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig config);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        /**
         * type 0 appends a page, 1 replaces the list, 3 tells of a failed load (datas empty).
         */
        void update2loadData(int loadType, List<MyCircleItem.ListBean> datas, int type);

        void showLoading(String msg);

        void hideLoading();

        void showError(String errorMsg);
    }
}
