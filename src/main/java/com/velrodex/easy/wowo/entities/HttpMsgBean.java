/*
 * A message read from server history. It carries the sender and receiver ids, the sender type, the
 * message type, the content, the send and receive times, a status, an icon and the sender name.
 * Every field has only a getter, and toString shows only some of the keys.
 */
package com.velrodex.easy.wowo.entities;

/**
 * A message from the server history (getMsgHistory), with the keys of the socket message.
 */
public class HttpMsgBean {
    /** The server row id, used as the paging key. */
    private String id;
    private String msgId;
    /**
     * The ids, times and codes are boxed, so a missing value reads as null, and unboxing it into a
     * long or int throws NullPointerException.
     */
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

    public String getMsgId() {
        return msgId;
    }

    public Long getFromId() {
        return fromId;
    }

    public Long getDestId() {
        return destId;
    }

    public Integer getFromType() {
        return fromType;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public String getFromName() {
        return fromName;
    }

    /**
     * Leaves out fromType, the times, the status, the icon URL and the name, so two beans that
     * differ only in those print the same.
     */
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
