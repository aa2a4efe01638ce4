/*
 * Carries one group-join application: the applicant's id, name and avatar, the group name, and
 * whether the application has been answered.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Content of a group-join application (type 13).
 */
public class ShengqingGroupBean {
    /** The applicant. */
    private String fromId;
    private String groupName;
    private String name;
    private String headUrl;
    /** 0 waiting, otherwise answered. */
    private int states;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getGroupName() {
        return groupName;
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

    public int getStates() {
        return states;
    }

    /**
     * Any non-zero value marks the application answered, since only 0 means waiting.
     */
    public void setStates(int states) {
        this.states = states;
    }
}
