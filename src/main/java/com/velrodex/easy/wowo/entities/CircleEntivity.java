/*
 * Carries an int type and a nick text, both filled in only through setters.
 */
package com.velrodex.easy.wowo.entities;

public class CircleEntivity {
    private int type;
    private String nick;

    public void setType(int type) {
        this.type = type;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
