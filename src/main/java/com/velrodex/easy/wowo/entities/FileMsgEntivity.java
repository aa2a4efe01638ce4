/*
 * Content of a file message: its name, its size as text, the remote URL and a done flag, each read
 * and written through getters and setters.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Content of a file message (type 4).
 */
public class FileMsgEntivity {
    private String fileName;
    /**
     * Kept as a String, so it is shown as given rather than worked out from a byte count.
     */
    private String fileSize;
    private String fileUrl;
    /** true once uploaded or downloaded. */
    private boolean filished;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFilished() {
        return filished;
    }

    /**
     * A primitive boolean starts false, so a new object reads as not finished until this is
     * called.
     */
    public void setFilished(boolean filished) {
        this.filished = filished;
    }
}
