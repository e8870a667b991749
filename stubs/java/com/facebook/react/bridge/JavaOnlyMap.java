// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a map that stays on the Java side (what the JS host hands in, in tests and here).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> map = new HashMap<>();

    public JavaOnlyMap() {
    }

    public JavaOnlyMap(Map<String, ?> values) {
        map.putAll(values);
    }

    @Override
    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    @Override
    public String getString(String name) {
        Object value = map.get(name);
        return value == null ? null : value.toString();
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(map);
    }

    @Override
    public void putString(String key, String value) {
        map.put(key, value);
    }
}
