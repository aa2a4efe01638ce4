package com.velrodex.easy.wowo.entities.model;

/**
 * Content of a recall message (type 32): the recalled message id.
 */
public class WithdrawEntity {
    private String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
