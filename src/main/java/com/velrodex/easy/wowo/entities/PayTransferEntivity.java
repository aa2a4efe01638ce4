/*
 * Describes the payer carried in a payment QR code: id, name and avatar URL, all as strings. It is
 * Serializable and has a setter for each field, so code can fill one in before turning it into the
 * JSON that follows the "d_" prefix.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * Who pays money by a QR code ("d_" + this JSON).
 */
public class PayTransferEntivity implements Serializable {
    private String paymentId;
    private String paymentName;
    private String paymentHeadUrl;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public String getPaymentHeadUrl() {
        return paymentHeadUrl;
    }

    public void setPaymentHeadUrl(String paymentHeadUrl) {
        this.paymentHeadUrl = paymentHeadUrl;
    }
}
