/*
 * One comment on a moments post: its id, the commenter's id and name, the name it replies to, and
 * the text. It is Serializable with only String fields, so default serialization covers it.
 */
package com.velrodex.easy.wowo.entities;

import java.io.Serializable;

/**
 * A comment on a moments post.
 */
public class CommontsEntity implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String replyName;
    private String content;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * The name is the only field that can be changed after the object is built.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getContent() {
        return content;
    }
}
