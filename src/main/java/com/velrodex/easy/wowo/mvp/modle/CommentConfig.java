package com.velrodex.easy.wowo.mvp.modle;

/**
 * Where a comment being written goes: the post (circlePosition in the feed list) and, for a
 * reply, the comment answered (commentPosition) and its writer.
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    private String replyUserid;
    private String userName;

    public CommentConfig(int circlePosition, int commentPosition, Type commentType, String replyUserid, String userName) {
        this.circlePosition = circlePosition;
        this.commentPosition = commentPosition;
        this.commentType = commentType;
        this.replyUserid = replyUserid;
        this.userName = userName;
    }

    public String getReplyUserid() {
        return replyUserid;
    }

    /**
     * The name of the writer replied to; empty for a comment on the post.
     */
    public String getUserName() {
        return userName;
    }
}
