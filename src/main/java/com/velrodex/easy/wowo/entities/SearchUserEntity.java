/*
 * Wraps a search answer whose info list holds the users found.
 */
package com.velrodex.easy.wowo.entities;

import java.util.List;

public class SearchUserEntity {
    private List<ImFriendEntivity> info;

    public List<ImFriendEntivity> getInfo() {
        return info;
    }
}
