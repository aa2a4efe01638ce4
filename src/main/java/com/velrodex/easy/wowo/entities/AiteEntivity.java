package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

/**
 * A group message that mentions me.
 */
public class AiteEntivity extends SugarRecord {
    private String msgId;
    /** The group id. */
    private Long destId;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setDestId(Long destId) {
        this.destId = destId;
    }
}
