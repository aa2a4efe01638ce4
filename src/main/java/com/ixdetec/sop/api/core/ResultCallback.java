package com.ixdetec.sop.api.core;

/**
 * Result of an API call; called on the worker thread that made the request.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorMessage);
}
