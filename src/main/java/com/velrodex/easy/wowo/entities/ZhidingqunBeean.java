/*
 * Carries the group named in a pin or unpin notice: its id, name and avatar. Only the name can be
 * changed after parsing.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Content of a pin / unpin group notice (types 57, 58).
 */
public class ZhidingqunBeean {
    private Long id;
    private String name;
    private String headUrl;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
