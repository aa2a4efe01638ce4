package com.velrodex.easy.wowo.entities;

/**
 * An error answer of register; data is the text to show.
 */
public class RequstBean {
    private String data;

    public String getData() {
        return data;
    }
}
