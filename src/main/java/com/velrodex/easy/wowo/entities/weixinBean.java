/*
 * Holds a single token string. It has no setter, so only reflection-based parsing fills it.
 */
package com.velrodex.easy.wowo.entities;

public class weixinBean {
    private String token;

    public String getToken() {
        return token;
    }
}
