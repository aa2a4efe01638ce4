package com.velrodex.easy.wowo.entities;

public class PayString {
    /** The payment-request message that was paid. */
    private String msgid;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }
}
