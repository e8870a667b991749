// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the autolinked package list the React Native build generates from node_modules. No npm packages
// are linked in this build, so the list starts empty.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {
    private final ReactNativeHost reactNativeHost;
    private final Application application;

    public PackageList(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
        this.application = null;
    }

    public PackageList(Application application) {
        this.reactNativeHost = null;
        this.application = application;
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
