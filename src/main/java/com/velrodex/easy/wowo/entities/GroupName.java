package com.velrodex.easy.wowo.entities;

/**
 * ImMessage.ext of a group message: the group head image and name.
 */
public class GroupName {
    private String url;
    private String name;

    public GroupName(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
