package com.yuyh.library.nets.exceptions;

/**
 * A server answer whose code is an error. Unchecked, so the response converter can throw it.
 */
public class ResultException extends RuntimeException {
    private int code;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
