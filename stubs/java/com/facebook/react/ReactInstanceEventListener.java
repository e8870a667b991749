// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// told when the React context of an instance is ready.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    void onReactContextInitialized(ReactContext context);
}
