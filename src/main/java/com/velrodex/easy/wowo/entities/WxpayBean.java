/*
 * Holds the fields of a WeChat pay order as read-only strings: app and partner ids, prepay id,
 * nonce, timestamp, package value and signature. They feed a pay request as they are, since sign
 * is computed over the other values.
 */
package com.velrodex.easy.wowo.entities;

/**
 * A WeChat pay order (weixinPay).
 */
public class WxpayBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
