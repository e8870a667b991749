package com.arcsoft.closeli.rn.bridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own React Native packages, added after the autolinked ones: the JS pages reach the
 * app through RNActionModule.
 */
class ReactPackageProvider {
    fun createPackages(): List<ReactPackage> = listOf(object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
            listOf(RNActionModule(reactContext))

        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
    })
}
