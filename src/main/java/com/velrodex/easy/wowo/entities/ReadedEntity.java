package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

/**
 * The last message the other side has read in a chat.
 */
public class ReadedEntity extends SugarRecord {
    private String msgid;
    private String uniqueness;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setUniqueness(String uniqueness) {
        this.uniqueness = uniqueness;
    }
}
