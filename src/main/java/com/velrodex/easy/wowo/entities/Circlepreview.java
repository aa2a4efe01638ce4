package com.velrodex.easy.wowo.entities;

/**
 * Latest moments pictures of a user (getpreview).
 */
public class Circlepreview {
    /** Picture URLs separated by commas. */
    private String album;

    public String getAlbum() {
        return album;
    }
}
