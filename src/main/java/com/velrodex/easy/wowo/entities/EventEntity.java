/*
 * Pairs a group id with a type string that tells which group case is reported. Optional group
 * content can be added after construction.
 */
package com.velrodex.easy.wowo.entities;

public class EventEntity {
    private String groupId;
    /** "1" removed from the group, "2" group to create, "3"/"4" group created. */
    private String type;
    /**
     * The constructor does not set it, so it stays null until setGroupcontent is called.
     */
    private String groupcontent;

    public EventEntity(String groupId, String type) {
        this.groupId = groupId;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }

    public String getGroupcontent() {
        return groupcontent;
    }

    public void setGroupcontent(String groupcontent) {
        this.groupcontent = groupcontent;
    }
}
