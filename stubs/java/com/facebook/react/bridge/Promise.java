// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the answer a module method gives back to JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);

    void reject(String message);
}
