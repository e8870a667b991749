/*
 * Registers this library's native UI with React Native: createViewManagers gives the bridge one
 * LinearGradientManager, and createNativeModules contributes no native modules.
 */
package com.BV.LinearGradient;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class LinearGradientPackage implements ReactPackage {

  @Override
  @NonNull
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // A new manager is built on each call, and singletonList returns an immutable one-element
    // list.
    return Collections.<ViewManager>singletonList(
            new LinearGradientManager());
  }

  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    // The package exposes only a view, so there are no modules to return.
    return Collections.emptyList();
  }

  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Module lookup by name is left to ReactPackage's default getModule.
    return ReactPackage.super.getModule(name, reactContext);
  }
}
