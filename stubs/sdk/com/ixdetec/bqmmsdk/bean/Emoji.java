// Stand-in for the BQMM emoji SDK's sticker bean: a sticker's code and its display text.
package com.ixdetec.bqmmsdk.bean;

public class Emoji {
    private final String code;
    private final String text;

    public Emoji(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
