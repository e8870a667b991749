// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the answer a native method gives to a JS call.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String message);

    void reject(String code, String message, Throwable throwable);
}
