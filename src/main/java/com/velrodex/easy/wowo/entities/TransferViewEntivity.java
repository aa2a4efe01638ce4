package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * A transfer just received.
 */
public class TransferViewEntivity implements Serializable {
    private String id;
    private String msg;
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
