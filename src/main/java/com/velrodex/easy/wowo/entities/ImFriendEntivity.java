/*
 * A friend or group member kept as a Sugar record whose id is the user id. Beside the profile
 * fields it holds the owner id, plus blacklist and mute flags as strings. getGroupFriendEntivity
 * turns it into a group-member row, the reverse of GroupFriendEntivity.getImFriend. writeObject
 * and readObject carry the Sugar id through Java serialization, because the fields of a superclass
 * that is not Serializable are skipped by default serialization.
 */
package com.velrodex.easy.wowo.entities;

import com.orm.SugarRecord;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A friend or group member; the Sugar id is the user id.
 */
public class ImFriendEntivity extends SugarRecord implements Serializable {
    /** The user whose friend this is. */
    private Long currentid;
    /** "1" when blacklisted. */
    private String isBlack;
    /** "0" when muted. */
    private String receiveTip;
    private String headUrl;
    private String name;
    private String nickName;
    private String remark;
    private String mobile;
    private String realName;
    private String sex;
    private String sign;
    private String province;
    private String city;
    /**
     * Separate from the Sugar id, though GroupFriendEntivity.getImFriend sets both to the same
     * uid.
     */
    private Long userId;
    private String period;

    public Long getCurrentid() {
        return currentid;
    }

    public void setCurrentid(Long currentid) {
        this.currentid = currentid;
    }

    public String getIsBlack() {
        return isBlack;
    }

    /**
     * A string flag, so test it against "1" as text, not as a boolean.
     */
    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getReceiveTip() {
        return receiveTip;
    }

    /**
     * A String here, while ImGroupEntivity keeps its receiveTip as an Integer, so the two are
     * compared differently.
     */
    public void setReceiveTip(String receiveTip) {
        this.receiveTip = receiveTip;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * A new, unsaved group-member row for this user (its id, name and head image). The caller
     * sets the group and saves it.
     */
    public GroupFriendEntivity getGroupFriendEntivity() {
        // belongGroupId is left unset; without it the saved row belongs to no group.
        GroupFriendEntivity groupFriendEntivity = new GroupFriendEntivity();
        // Takes the Sugar id, not userId, so the two must agree for the member to point at the
        // right user.
        groupFriendEntivity.setUid(getId());
        groupFriendEntivity.setName(name);
        groupFriendEntivity.setHeadUrl(headUrl);
        return groupFriendEntivity;
    }

    /** SugarRecord is not Serializable, so the id (the server id) is written here. */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes the declared fields first and the id after them as one extra object; readObject
        // has to read them back in this same order.
        out.defaultWriteObject();
        // The boxed Long may be null for a row that has no id yet, and it is then written as a
        // null reference.
        out.writeObject(getId());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads the declared fields before the extra id, matching the order writeObject used.
        in.defaultReadObject();
        // Casts the extra object back to Long; a null restores a row without an id, as it was
        // written.
        setId((Long) in.readObject());
    }
}
