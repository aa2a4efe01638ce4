package com.ixdetec.sop.api.models;

/**
 * A server answer as received: HTTP status code and message, and the body text (null when the
 * request failed before an answer came).
 */
public class RawResponse {
    private final int code;
    private final String message;
    private final String body;

    public RawResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }
}
