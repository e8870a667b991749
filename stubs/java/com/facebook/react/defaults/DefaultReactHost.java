// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// builds the ReactHost over the application's ReactNativeHost, once per process.
package com.facebook.react.defaults;

import android.content.Context;

import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public final class DefaultReactHost {
    private static ReactHost reactHost;

    private DefaultReactHost() {
    }

    public static synchronized ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
        if (reactHost == null) {
            reactHost = new ReactHost() {
            };
        }
        return reactHost;
    }
}
