package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;
import java.io.Serializable;

/**
 * A member of a group.
 */
public class GroupFriendEntivity extends SugarRecord implements Serializable {
    private Long belongGroupId;
    private Long uid;
    private String name;
    private String headUrl;

    public void setBelongGroupId(Long belongGroupId) {
        this.belongGroupId = belongGroupId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * The member as a user (not stored in the friends table): id and userId are uid, with the
     * member's name in the group and head image.
     */
    public ImFriendEntivity getImFriend() {
        ImFriendEntivity imFriend = new ImFriendEntivity();
        imFriend.setId(uid);
        imFriend.setUserId(uid);
        imFriend.setName(name);
        imFriend.setHeadUrl(headUrl);
        return imFriend;
    }
}
