// Stand-in for React Native (com.facebook.react, not served here): the JS engine is not rebuilt;
// the autolinked package list the React Native build generates from node_modules. No npm packages
// are linked in this build, so the list starts empty.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public PackageList(Application application) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
