package com.velrodex.easy.wowo.entities;

import java.util.List;

/**
 * Content of a text or emoji message (type 34).
 */
public class MsgEntity {
    private String msgString;
    /** The emoji codes as JSON array text. */
    private String msgCodes;
    /** "facetype" for a big emoji. */
    private String msgType;
    /** Users mentioned (@) in a group message. */
    private List<Long> aiteId;

    public String getMsgString() {
        return msgString;
    }

    public void setMsgString(String msgString) {
        this.msgString = msgString;
    }

    public String getMsgCodes() {
        return msgCodes;
    }

    public void setMsgCodes(String msgCodes) {
        this.msgCodes = msgCodes;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public List<Long> getAiteId() {
        return aiteId;
    }

    public void setAiteId(List<Long> aiteId) {
        this.aiteId = aiteId;
    }
}
