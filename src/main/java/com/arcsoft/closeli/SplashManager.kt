package com.arcsoft.closeli

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The splash-ad gate of the launcher: runs the suspending [AdsManager.showSplashAd] for a plain
 * callback. The callback gets true when SplashAdsActivity was started (the caller then waits for
 * AdsManager's finish listener), false when there is no ad to show.
 */
object SplashManager {

    fun showSplashContent(activity: Activity, extras: Bundle?, isShowGuide: Boolean, callback: (Boolean) -> Unit) {
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()
        scope.launch(Dispatchers.Main.immediate) {
            callback(AdsManager.showSplashAd(activity, extras, isShowGuide))
        }
    }
}
