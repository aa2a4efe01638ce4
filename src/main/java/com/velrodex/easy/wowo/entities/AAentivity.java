package com.velrodex.easy.wowo.entities;

/**
 * Content of an AA collection message (type 40).
 */
public class AAentivity {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
