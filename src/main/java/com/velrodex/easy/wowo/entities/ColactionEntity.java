/*
 * Holds the favourites list from getcolaction. Each ListBean gives an id, the message type as
 * text, the content, the sender name and an icon URL, and all of them can only be read.
 */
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

        /**
         * A String, so compare it as text rather than with the Integer messageType codes of
         * ImMessage.
         */
        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getFromname() {
            return fromname;
        }

        public String getImageIconUrl() {
            return imageIconUrl;
        }
    }
}
