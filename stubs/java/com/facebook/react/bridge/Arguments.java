// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// converts Java maps and lists into what JS receives.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        HashMap<String, Object> copy = new HashMap<>(map);
        return () -> copy;
    }

    public static WritableArray makeNativeArray(Collection<?> items) {
        ArrayList<Object> copy = new ArrayList<>(items);
        return () -> copy;
    }
}
