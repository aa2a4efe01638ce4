package com.velrodex.easy.wowo.entities;

public class MyEvent<T> {
    /** 1 WeChat login code, 2 payment done, 3 payment failed. */
    private int code;
    private T data;

    public MyEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
