package com.v2.clhttpclient.api.interfaces;

/**
 * Reply of one cloud call. A single abstract method, so Kotlin and Java callers may pass lambdas.
 * A null result means the request failed before a reply could be parsed.
 */
public interface CLCallback<T> {
    void onResponse(T result);
}
