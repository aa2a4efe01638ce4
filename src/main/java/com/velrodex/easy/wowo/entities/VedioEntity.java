/*
 * Holds a video's URL, local path, integer size and two thumbnail string references as a mutable
 * bean with getters, setters and a debug string. No field is checked or given a default, so unset
 * strings stay null and the size stays 0.
 */
package com.velrodex.easy.wowo.entities;

public class VedioEntity {
    /**
     * These fields have package access, so classes in this package can read or write them without
     * the setters.
     */
    String vedioUrl;
    String vedioPath;
    int vedioSize;
    String vedioBitmappath;
    String getVedioBitmapUrl;

    @Override
    public String toString() {
        // Every value, the int size included, is wrapped in single quotes, so an unset string
        // prints as 'null'.
        return "VedioEntity{" +
                "vedioUrl='" + vedioUrl + '\'' +
                ", vedioPath='" + vedioPath + '\'' +
                ", vedioSize='" + vedioSize + '\'' +
                ", vedioBitmappath='" + vedioBitmappath + '\'' +
                ", getVedioBitmapUrl='" + getVedioBitmapUrl + '\'' +
                '}';
    }

    public String getVedioBitmappath() {
        return vedioBitmappath;
    }

    public void setVedioBitmappath(String vedioBitmappath) {
        this.vedioBitmappath = vedioBitmappath;
    }

    public String getGetVedioBitmapUrl() {
        return getVedioBitmapUrl;
    }

    public void setGetVedioBitmapUrl(String getVedioBitmapUrl) {
        this.getVedioBitmapUrl = getVedioBitmapUrl;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public int getVedioSize() {
        return vedioSize;
    }

    public void setVedioSize(int vedioSize) {
        this.vedioSize = vedioSize;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }
}
