/*
 * Parses the content of a transfer message: its id, note and amount, all read-only strings.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Content of a transfer message (types 18, 20, 21).
 */
public class TransferEntivity {
    private String transId;
    private String msg;
    /**
     * The amount stays text; parse it before any arithmetic.
     */
    private String amount;

    public String getTransId() {
        return transId;
    }

    public String getMsg() {
        return msg;
    }

    public String getAmount() {
        return amount;
    }
}
