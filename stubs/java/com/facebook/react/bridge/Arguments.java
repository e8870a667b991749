// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// builds the maps handed over to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap makeNativeMap(Map<String, ?> values) {
        return new JavaOnlyMap(values);
    }

    public static WritableArray makeNativeArray(Collection<?> values) {
        ArrayList<Object> copy = new ArrayList<>(values);
        return () -> copy;
    }
}
