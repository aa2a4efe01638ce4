/*
 * One chat message kept as a Sugar record. It holds the wire fields of the socket message
 * (version, device, msgId, ids, types, content, times, status, sender icon and name), the group
 * name and image, file and voice data, and local state: the adapter view type, the conversation
 * key, the send state, read and paid flags and a stored translation. Getters and setters read and
 * write each field one to one, and toString prints the Sugar id with the main keys.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;
import java.io.Serializable;

public class ImMessage extends SugarRecord implements Serializable {
    /**
     * The wire fields are Integer and Long wrappers, so absent values stay null, and unboxing one
     * into an int or long throws NullPointerException.
     */
    private Integer version;
    private Integer devType;
    private Integer geoId;
    /**
     * The same key that HttpMsgBean carries for history messages.
     */
    private String msgId;
    /** After IMMessageToJson.jsonToImMessage: the receiver (me, or the group id). */
    private Long fromid;
    /** 1 personal, 2 group, 3 system notice. */
    private Integer fromType;
    /** After IMMessageToJson.jsonToImMessage: the sender. */
    private Long destid;
    private String content;
    /** The wire code. */
    private Integer messageType;
    private Long sendTime;
    private Long receiveTime;
    private Integer status;
    private String imageIconUrl;
    private String fromname;
    private String groupUrl;
    private String groupName;
    /** Group messages: the JSON of a GroupName. */
    private String ext;
    private String fileUrl;
    private String filePath;
    private String userVoicePath;
    private String userVoiceUrl;
    /**
     * A primitive float, so a message with no voice reads 0, not null.
     */
    private float userVoiceTime;
    /** The view type the chat adapters show the message with. */
    private int type;
    /** Conversation key: me_other, me__group or me___. */
    private String uniqueness;
    /** 0 sending, 1 sent, 2 failed, 3 rejected. */
    private int sendState;
    /**
     * Primitive booleans start false, so a new message reads as unread and unpaid until set.
     */
    private boolean read;
    private boolean payed;
    /** "1" shows the translation below the text, "0" hides it. */
    private String isShowFY;
    /** The FanYiBean JSON of the translation. */
    private String content_fy;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Integer getDevType() {
        return devType;
    }

    public void setDevType(Integer devType) {
        this.devType = devType;
    }

    public Integer getGeoId() {
        return geoId;
    }

    public void setGeoId(Integer geoId) {
        this.geoId = geoId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getFromid() {
        return fromid;
    }

    public void setFromid(Long fromid) {
        this.fromid = fromid;
    }

    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public Long getDestid() {
        return destid;
    }

    public void setDestid(Long destid) {
        this.destid = destid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getMessageType() {
        return messageType;
    }

    /**
     * Takes the wire code, for example 4 for a file message or 40 for an AA collection, as the
     * content classes name them.
     */
    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(String groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getExt() {
        return ext;
    }

    /**
     * For group messages, pass a serialized GroupName, whose url and name give the group head
     * image and name.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public int getType() {
        return type;
    }

    /**
     * The adapter view type, which is separate from the wire messageType code set above.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getUniqueness() {
        return uniqueness;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }

    public int getSendState() {
        return sendState;
    }

    /**
     * Takes 0 to 3 as listed on the field; nothing here checks the range.
     */
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public String getIsShowFY() {
        return isShowFY;
    }

    /**
     * Takes the strings "1" or "0", not a boolean, and a null value matches neither.
     */
    public void setIsShowFY(String isShowFY) {
        this.isShowFY = isShowFY;
    }

    public String getContent_fy() {
        return content_fy;
    }

    /**
     * Stores the whole FanYiBean JSON, not just the translated text, so readers parse it and take
     * dst from the trans_result entries.
     */
    public void setContent_fy(String content_fy) {
        this.content_fy = content_fy;
    }

    /**
     * Prints the Sugar id and the key routing fields, leaving out file, voice, group and
     * translation data.
     */
    @Override
    public String toString() {
        return "ImMessage{" +
                "id=" + getId() +
                ", msgId='" + msgId + '\'' +
                ", fromid=" + fromid +
                ", fromType=" + fromType +
                ", destid=" + destid +
                ", content='" + content + '\'' +
                ", messageType=" + messageType +
                ", type=" + type +
                ", sendTime=" + sendTime +
                ", uniqueness='" + uniqueness + '\'' +
                ", sendState=" + sendState +
                '}';
    }
}
