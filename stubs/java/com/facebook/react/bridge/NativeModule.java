// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// a native module that JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
