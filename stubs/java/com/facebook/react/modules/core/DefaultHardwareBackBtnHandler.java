// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the activity's own back handling, used when JS does not take the back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
