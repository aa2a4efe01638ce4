/*
 * Carries a voice message's audio URL and length. Both can be set, so a sender can fill them
 * before sending.
 */
package com.velrodex.easy.wowo.entities;

/**
 * Content of a voice message (type 16).
 */
public class VoiceEntivity {
    private String url;
    /** Seconds. */
    private float time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A float, so fractional seconds are kept; round before showing.
     */
    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }
}
