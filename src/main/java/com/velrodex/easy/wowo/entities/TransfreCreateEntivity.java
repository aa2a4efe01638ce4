/*
 * Holds a newly made transfer's id, note and amount as read-only strings. It is Serializable, so
 * it can be passed as one object.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * A transfer just made.
 */
public class TransfreCreateEntivity implements Serializable {
    private String id;
    private String msg;
    private String amount;

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
