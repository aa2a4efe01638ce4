/*
 * Names who receives a QR-code payment, by id, name and head image URL. It is Serializable with
 * only String fields, so default serialization writes all of it.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * Who receives money by a QR code ("c_" + this JSON).
 */
public class GetmoneyEntivity implements Serializable {
    /**
     * The receiver's user id, kept as text rather than as a Long.
     */
    private String receiptId;
    private String receiptName;
    private String receiptHeadUrl;

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getReceiptHeadUrl() {
        return receiptHeadUrl;
    }

    public void setReceiptHeadUrl(String receiptHeadUrl) {
        this.receiptHeadUrl = receiptHeadUrl;
    }
}
