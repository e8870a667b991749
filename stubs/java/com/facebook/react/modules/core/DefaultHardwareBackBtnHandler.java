// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the activity's own back handling, run when JS does not take the back key.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
