package com.velrodex.easy.wowo.entities;

/**
 * Result of reading a QR code in a picture.
 */
public class EventCode {
    /** "1" a QR code was read, "0" none. */
    private String code;
    private String text;

    public EventCode(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
