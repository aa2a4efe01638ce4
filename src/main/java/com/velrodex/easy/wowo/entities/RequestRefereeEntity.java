package com.velrodex.easy.wowo.entities;

/**
 * The referrer of a mobile number (getrefer).
 */
public class RequestRefereeEntity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
