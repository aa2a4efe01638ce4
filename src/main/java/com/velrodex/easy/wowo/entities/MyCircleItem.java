/*
 * Holds one page of the moments feed. list carries the posts, and each ListBean gives the author
 * id, name and avatar, the text, the pictures, the creation time, and the likes and comments
 * lists.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the moments feed.
 */
public class MyCircleItem {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * ListBean is Serializable, so one post can be passed whole as an object. Serializing a post
     * that has likes or comments works only if FeedPraisesEntity and CommontsEntity are
     * serializable too.
     */
    public static class ListBean implements Serializable {
        private String feedId;
        private String userId;
        private String name;
        private String headUrl;
        private String feedText;
        /** Picture URLs separated by commas. */
        private String feedImgs;
        private String createTime;
        private List<FeedPraisesEntity> imFeedPraises;
        private List<CommontsEntity> imFeedComments;

        public String getFeedId() {
            return feedId;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        /**
         * This is the only setter, so the shown name can be replaced after parsing. Every other
         * field keeps the value it was filled with.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getFeedText() {
            return feedText;
        }

        public String getFeedImgs() {
            return feedImgs;
        }

        public String getCreateTime() {
            return createTime;
        }

        public List<FeedPraisesEntity> getImFeedPraises() {
            return imFeedPraises;
        }

        public List<CommontsEntity> getImFeedComments() {
            return imFeedComments;
        }
    }
}
