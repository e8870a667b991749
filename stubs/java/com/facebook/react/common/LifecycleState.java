// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the state of the host activity that an instance starts in.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
