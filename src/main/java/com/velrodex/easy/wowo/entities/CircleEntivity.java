package com.velrodex.easy.wowo.entities;

public class CircleEntivity {
    private int type;
    private String nick;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
