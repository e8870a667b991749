package com.v2.clhttpclient.api.interfaces;

/**
 * A callback for a call made of several requests: onResponse per request, onComplete once at the end.
 */
public interface CLRunningCallback<T> extends CLCallback<T> {
    void onComplete(T result);
}
