/*
 * Holds a version string and the apk download URL. setUrl lets the URL be replaced after parsing.
 */
package com.velrodex.easy.wowo.entities;

public class VersionEntivity {
    private String versions;
    /** The apk to download. */
    private String url;

    public String getVersions() {
        return versions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
