/*
 * Holds a shake match: the distance to the matched user and a UserBean with that user's id, name,
 * avatar and sex.
 */
package com.velrodex.easy.wowo.entities;

/**
 * The user matched by a shake (yaoyiyao).
 */
public class YaoyiYao {
    /** Metres. */
    private String distance;
    private UserBean user;

    /**
     * The distance is text in metres, so parse it before comparing or formatting.
     */
    public String getDistance() {
        return distance;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String id;
        private String name;
        private String headUrl;
        private String sex;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * setName is the only setter, so the shown name can be changed after parsing.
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
    }
}
