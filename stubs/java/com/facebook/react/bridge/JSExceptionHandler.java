// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// told of an error thrown by JS.
package com.facebook.react.bridge;

public interface JSExceptionHandler {
    void handleException(Exception e);
}
