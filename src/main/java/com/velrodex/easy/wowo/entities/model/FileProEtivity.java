package com.velrodex.easy.wowo.entities.model;

/**
 * Upload progress of a file message.
 */
public class FileProEtivity {
    /** Percent done. */
    private int commitsize;
    /** Progress text. */
    private String lenth;
    private String msgID;

    public int getCommitsize() {
        return commitsize;
    }

    public String getLenth() {
        return lenth;
    }

    public String getMsgID() {
        return msgID;
    }
}
