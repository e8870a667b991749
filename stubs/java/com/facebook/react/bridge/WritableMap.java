// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a map handed over to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
