/*
 * Sugar ORM saves this as one row per conversation summary. Each field becomes a column, and the
 * row id comes from SugarRecord. The row holds the last message's type and content, who sent it,
 * the peer or group names and ids, pin state and unread count. The accessors only read and write
 * fields, with no checks, so any value given is stored as is.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

public class MessageEntivity extends SugarRecord {
    /** The last message type; 250 draft preview, 251 pinned group. */
    private Integer type;
    private String content;
    /** Source: 1 personal, 2 group, 3 system. */
    private Integer fromType;
    /** Direction: 1 sent by me, 2 received. */
    private int fromtype;
    private String groupname;
    private String imgUrl;
    private String nick;
    /**
     * Like type, fromType, fromid and destid, time is boxed, so a row never given a value reads
     * back null rather than 0; unbox with care.
     */
    private Long time;
    private Long fromid;
    private Long destid;
    /** "_" personal, "__" group, "___" system. */
    private String uniqueness;
    /**
     * Like fromtype and messageNum, istop is primitive, so a new row holds 0 here until set.
     */
    private int istop;
    /** Unread count. */
    private long messageNum;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getFromType and getFromtype differ only by letter case but read separate fields. One is the
     * boxed Integer source, null until set; the other is the primitive int direction, 0 until set.
     * Pick the one you mean.
     */
    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public int getFromtype() {
        return fromtype;
    }

    public void setFromtype(int fromtype) {
        this.fromtype = fromtype;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(long messageNum) {
        this.messageNum = messageNum;
    }

    /**
     * Meant for logs. It leaves out groupname, imgUrl, nick, time and istop, and takes the id from
     * SugarRecord's getId().
     */
    @Override
    public String toString() {
        return "MessageEntivity{" +
                "id=" + getId() +
                ", type=" + type +
                ", content='" + content + '\'' +
                ", fromType=" + fromType +
                ", fromtype=" + fromtype +
                ", fromid=" + fromid +
                ", destid=" + destid +
                ", uniqueness='" + uniqueness + '\'' +
                ", messageNum=" + messageNum +
                '}';
    }
}
