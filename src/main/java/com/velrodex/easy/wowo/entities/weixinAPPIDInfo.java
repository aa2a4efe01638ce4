/*
 * Holds a single app_id string. It has no setter, so only reflection-based parsing fills it.
 */
package com.velrodex.easy.wowo.entities;

public class weixinAPPIDInfo {
    private String app_id;

    public String getApp_id() {
        return app_id;
    }
}
