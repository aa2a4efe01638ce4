/*
 * Holds one info string. It has no setter or constructor, so info is filled only by
 * reflection-based parsing or stays null.
 */
package com.velrodex.easy.wowo.entities;

public class ValidateEntivity {
    private String info;

    public String getInfo() {
        return info;
    }
}
