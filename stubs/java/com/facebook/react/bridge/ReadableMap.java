// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a map handed over from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    HashMap<String, Object> toHashMap();
}
