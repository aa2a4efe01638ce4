package com.velrodex.easy.wowo.entities;

/**
 * Content of a red packet message (types 17, 19, 24).
 */
public class RedPacketEntivity {
    private String redPacketId;
    private String msg;

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getMsg() {
        return msg;
    }
}
