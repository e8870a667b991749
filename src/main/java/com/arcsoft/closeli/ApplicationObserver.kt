package com.arcsoft.closeli

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.arcsoft.privarex.ApplicationManager

/**
 * Observes the process lifecycle (registered on ProcessLifecycleOwner by the application) and
 * tells ApplicationManager when the app comes to the front or goes to the background.
 */
class ApplicationObserver private constructor() : DefaultLifecycleObserver {

    /** Set when the user left the app for a third-party ad page; cleared when the app is back. */
    var toThirdAdsPage = false

    override fun onStart(owner: LifecycleOwner) {
        toThirdAdsPage = false
        ApplicationManager.getInstance().onAppGoFront()
    }

    override fun onStop(owner: LifecycleOwner) {
        ApplicationManager.getInstance().onAppGoBackground()
    }

    companion object {
        private val instance by lazy { ApplicationObserver() }

        @JvmStatic
        fun get(): ApplicationObserver = instance
    }
}
