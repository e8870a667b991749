// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// receives the exceptions of the JS code.
package com.facebook.react.bridge;

public interface JSExceptionHandler {
    void handleException(Exception e);
}
