/*
 * Application class that combines IPCamApplication with React Native. It supplies a
 * ReactNativeHost whose package list is the autolinked packages plus the app's own, and it derives
 * the ReactHost from that host. At startup it initialises SoLoader and resets the React Native
 * preferences store.
 */
package com.arcsoft.closeli

import com.arcsoft.closeli.rn.bridge.ReactPackageProvider
import com.arcsoft.closeli.rn.utils.RnPreferencesManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader

class RNIPCamApplication : IPCamApplication(), ReactApplication {

    /**
     * The getter hands reactNativeHost to DefaultReactHost on every access, so both hosts are
     * built from the same package list and flags.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(this.applicationContext, reactNativeHost)

    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            override fun getPackages(): List<ReactPackage> {
                // The autolinked packages come first and the packages from ReactPackageProvider
                // are appended after them.
                val packages = PackageList(this).packages
                val packagesProvider = ReactPackageProvider().createPackages()
                packages.addAll(packagesProvider);
                return packages
            }

            // These select the old architecture with the Hermes engine; with developer support
            // off, the JS bundle is loaded from the app assets rather than from a dev server.
            override val isNewArchEnabled: Boolean = false
            override val isHermesEnabled: Boolean = true
            override fun getUseDeveloperSupport(): Boolean = false
        }

    private fun initRnPreferences() {
        val rnPreferencesManager = RnPreferencesManager.getInstance(
            applicationContext
        )
        // The preferences are reset on each process start, so no values carry over from a previous
        // run.
        rnPreferencesManager.reset()
    }

    override fun onCreate() {
        super.onCreate()
        // The false argument selects the normal, non-exopackage native library loading, and this
        // must run before any React Native native library is loaded.
        SoLoader.init(this, false)

        initRnPreferences()
    }
}
