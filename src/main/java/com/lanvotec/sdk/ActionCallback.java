package com.lanvotec.sdk;

/**
 * Receives one result of type T.
 */
public interface ActionCallback<T> {
    void onResult(T result);
}
