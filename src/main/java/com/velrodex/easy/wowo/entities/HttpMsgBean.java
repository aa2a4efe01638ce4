package com.velrodex.easy.wowo.entities;

/**
 * A message from the server history (getMsgHistory), with the keys of the socket message.
 */
public class HttpMsgBean {
    /** The server row id, used as the paging key. */
    private String id;
    private String msgId;
    private Long fromId;
    private Long destId;
    private Integer fromType;
    private Integer messageType;
    private String content;
    private Long sendTime;
    private Long receiveTime;
    private Integer status;
    private String imageIconUrl;
    private String fromName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }

    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    @Override
    public String toString() {
        return "HttpMsgBean{" +
                "id='" + id + '\'' +
                ", msgId='" + msgId + '\'' +
                ", fromId=" + fromId +
                ", destId=" + destId +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                '}';
    }
}
