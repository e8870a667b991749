/*
 * Warms up a React Native bundle before it is shown. preload builds or reuses a
 * ReactInstanceManager for the bundle and starts the component in a hidden 1x1 ReactRootView
 * attached to the given activity's content view. It then marks the manager as resumed for that
 * activity. Managers live in this object's own cache for the life of the process.
 */
package com.arcsoft.privarex.rn

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.arcsoft.closeli.rn.bridge.ReactPackageProvider
import com.arcsoft.closeli.rn.utils.JSBundleFileManager
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.common.LifecycleState

object ReactPreLoader{

    private const val TAG = "ReactPreLoader"
    private val reactInstanceManagerCache = ReactInstanceManagerCache()

    fun preload(
        activity: Activity,
        mainComponentName: String,
        bundle: Bundle?,
    ) {
        // One manager per bundle name, kept in ReactInstanceManagerCache: a later call for the
        // same bundle reuses it. The meta file name is fixed.
        val bundleName = JSBundleFileManager.getBundleName(activity.applicationContext, mainComponentName, "meta.json")
        val instanceManager: ReactInstanceManager =
            reactInstanceManagerCache.get(bundleName) ?: ReactInstanceManager.builder()
                .setApplication(activity.application)
                .setCurrentActivity(activity)
                .setJSBundleFile(
                    JSBundleFileManager.getJsBundlePath(
                        activity.applicationContext,
                        mainComponentName,
                        "meta.json"
                    )
                )
                .setJSMainModulePath("index")
                .addPackages(
                    PackageList(activity.application).packages.apply {
                        addAll(ReactPackageProvider().createPackages())
                    }
                )
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build()
                .also { reactInstanceManagerCache.put(bundleName, it) }

        // startReactApplication begins creating the React context if the manager has not done so
        // yet. Once the context is ready, it runs mainComponentName with bundle as its props.
        val rootView = ReactRootView(activity).apply {
            startReactApplication(
                instanceManager, mainComponentName, bundle
            )
        }
        (activity.findViewById<View>(android.R.id.content) as ViewGroup).addView(
            rootView,
            FrameLayout.LayoutParams(1, 1)
        )

        // The view is invisible and 1x1 but stays in the window, so the component mounts without
        // being seen or taking layout space.
        rootView.visibility = View.INVISIBLE
        // This call makes the manager treat the activity as resumed. This overload passes no
        // back-button handler.
        instanceManager.onHostResume(activity)
    }

    @JvmOverloads
    fun preloadAiHelper(
        activity: Activity,
        params: RnCustomParams? = object : RnCustomParams {
            override val bid: String
                get() = "AIHelper"
            override val bidEntry: String
                get() = "main"
            override val MainComponentMetaJsonName: String
                get() = "meta.json"
            override val MainComponentName: String
                get() = "AIHelper"
            override val StartComponentTimes: String
                get() = "key_rn_starttimes_aihelper"
        }
    ){

    }
}
