/*
 * Holds one text field, info, which is read back through its getter.
 */
package com.velrodex.easy.wowo.entities;

public class AddFriendEntity {
    private String info;

    public String getInfo() {
        return info;
    }
}
