package com.yuyh.library.nets.callbacks;

import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the server's answers: onNext gets the payload, every error reaches onResultError.
 * A ResultException keeps the server's code and message; other errors get a code of their own
 * (HTTP status, or NETWORK_ERROR / UNKNOWN_ERROR) and a readable message.
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {
    private static final int NETWORK_ERROR = 1002;
    private static final int UNKNOWN_ERROR = 1000;

    protected abstract void onResultError(ApiException ex);

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            onResultError(new ApiException(((ResultException) e).getCode(), e.getMessage()));
            return;
        }
        e.printStackTrace();
        if (e instanceof HttpException) {
            onResultError(new ApiException(((HttpException) e).code(), "网络错误"));
        } else if (e instanceof IOException) {
            onResultError(new ApiException(NETWORK_ERROR, "网络连接失败"));
        } else {
            onResultError(new ApiException(UNKNOWN_ERROR, "未知错误"));
        }
    }

    @Override
    public void onCompleted() {
    }
}
