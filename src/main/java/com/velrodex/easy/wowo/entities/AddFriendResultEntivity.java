package com.velrodex.easy.wowo.entities;

/**
 * An error answer of requestFriend.
 */
public class AddFriendResultEntivity {
    /** "2": already friends. */
    private String code;

    public String getCode() {
        return code;
    }
}
