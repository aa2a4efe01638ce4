package com.velrodex.easy.wowo.mvp.modle;

/**
 * A comment the user writes: its text and the user replied to ("" for none).
 */
public class CommentItem {
    private final String content;
    private final String replyUserId;

    public CommentItem(String content, String replyUserId) {
        this.content = content;
        this.replyUserId = replyUserId;
    }
}
