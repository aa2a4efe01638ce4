package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

/**
 * A group message that mentions me.
 */
public class AiteEntivity extends SugarRecord {
    private String msgId;
    /** The group id. */
    private Long destId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getDestId() {
        return destId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }
}
