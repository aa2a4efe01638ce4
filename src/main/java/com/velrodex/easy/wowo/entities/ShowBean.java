package com.velrodex.easy.wowo.entities;

/**
 * A link tapped in a message; the chat offers copy, dial or open.
 */
public class ShowBean {
    private String text;

    public ShowBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
