/*
 * Holds the people list of a nearby search answer. Each ListBean gives one person's id, name,
 * avatar, sex, sign and position.
 */
package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * People near a point (getnearby).
 */
public class NearbyEntivity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String name;
        private String headUrl;
        private String sex;
        /**
         * Coordinates arrive as text, so a caller must parse them before any distance or map use.
         */
        private String latitude;
        private String longitude;
        private String sign;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * setName is the only setter; the other fields stay as parsed.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSign() {
            return sign;
        }
    }
}
