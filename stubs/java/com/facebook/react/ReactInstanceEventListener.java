// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// hears that an instance's context (its native modules) is ready.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
