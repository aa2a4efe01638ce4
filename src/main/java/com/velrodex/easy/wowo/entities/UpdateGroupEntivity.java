/*
 * Carries an event code with a group's id and new name. The setters let the sender fill all three
 * before posting the event.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Posted when a group is renamed (code 2001).
 */
public class UpdateGroupEntivity {
    private int code;
    private String name;
    private String id;

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
