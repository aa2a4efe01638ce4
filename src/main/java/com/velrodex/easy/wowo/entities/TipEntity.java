/*
 * Sugar ORM saves one row per pinned chat: the owning user, the pinned friend or group id, and
 * which of the two it is.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;

/**
 * A pinned chat.
 */
public class TipEntity extends SugarRecord {
    private String userId;
    private String destId;
    /** 1 friend, 2 group. */
    private int destType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDestId() {
        return destId;
    }

    public void setDestId(String destId) {
        this.destId = destId;
    }

    public int getDestType() {
        return destType;
    }

    /**
     * A new row holds 0, which is neither friend nor group, so set the type before saving.
     */
    public void setDestType(int destType) {
        this.destType = destType;
    }
}
