package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * Favourites (getcolaction).
 */
public class ColactionEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        /** The message type of the favourite. */
        private String category;
        private String content;
        private String fromname;
        private String imageIconUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFromname() {
            return fromname;
        }

        public void setFromname(String fromname) {
            this.fromname = fromname;
        }

        public String getImageIconUrl() {
            return imageIconUrl;
        }

        public void setImageIconUrl(String imageIconUrl) {
            this.imageIconUrl = imageIconUrl;
        }
    }
}
