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

    public void setCommitsize(int commitsize) {
        this.commitsize = commitsize;
    }

    public String getLenth() {
        return lenth;
    }

    public void setLenth(String lenth) {
        this.lenth = lenth;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
