/*
 * Stores one moments notice as a Sugar record, so each field is a table column. It holds the
 * notice kind, the creation time, a read flag, the user it is for, the sender's name and head
 * image, the notice text and picture, and the post it points to with that post's text. Fields are
 * changed through setters and read through getters.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

/**
 * A moments notice (like, comment).
 */
public class CircleNums extends SugarRecord {
    /** 36, 37 or 38. */
    private Integer type;
    /**
     * A Long, so it stays null until setCreattime is called, unlike a primitive, which would read
     * 0.
     */
    private Long creattime;
    /** "0" unread, "1" read. */
    private String isread;
    /** The user the notice is for. */
    private String unicid;
    private String fromusername;
    private String fromuserimgurl;
    private String msg;
    private String imgurl;
    /**
     * Id of the moments post the notice belongs to; feedmsg beside it carries text from that same
     * post.
     */
    private String feedid;
    private String feedmsg;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setCreattime(Long creattime) {
        this.creattime = creattime;
    }

    public String getIsread() {
        return isread;
    }

    /**
     * Takes the string flags, not a boolean, so compare with "0" or "1" as text.
     */
    public void setIsread(String isread) {
        this.isread = isread;
    }

    public void setUnicid(String unicid) {
        this.unicid = unicid;
    }

    public String getFromusername() {
        return fromusername;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public String getFromuserimgurl() {
        return fromuserimgurl;
    }

    public void setFromuserimgurl(String fromuserimgurl) {
        this.fromuserimgurl = fromuserimgurl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public String getFeedmsg() {
        return feedmsg;
    }

    public void setFeedmsg(String feedmsg) {
        this.feedmsg = feedmsg;
    }
}
