/*
 * Extends the friend record with the logged-in user's own data: mobile prefix, ID number,
 * real-name status, flags, pay info, password and feedback image. Every field can be set. It
 * inherits every ImFriendEntivity field, so the shared profile fields live in the parent class.
 */
package com.velrodex.easy.wowo.entities;

/**
 * The logged-in user.
 */
public class UserEntivity extends ImFriendEntivity {
    private String mobilePrefix;
    private String idNo;
    /** Real-name check: 0 none, 1 pending, 2 passed, 3 refused. */
    private int isAuth;
    /**
     * needAuth, newNotification and searchMobile are strings, not booleans, so compare their text
     * values.
     */
    private String needAuth;
    private String newNotification;
    private String searchMobile;
    private String payInfo;
    private String password;
    private String feedBackImage;

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * An object where isAuth was never set reads 0, which is the "none" state.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }

    public String getNewNotification() {
        return newNotification;
    }

    public void setNewNotification(String newNotification) {
        this.newNotification = newNotification;
    }

    public String getSearchMobile() {
        return searchMobile;
    }

    public void setSearchMobile(String searchMobile) {
        this.searchMobile = searchMobile;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFeedBackImage() {
        return feedBackImage;
    }

    public void setFeedBackImage(String feedBackImage) {
        this.feedBackImage = feedBackImage;
    }
}
