/*
 * One like on a moments post, naming who liked it by id and name; only the name can be set
 * afterwards.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * A like on a moments post.
 */
public class FeedPraisesEntity implements Serializable {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
