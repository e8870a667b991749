/*
 * A loaded splash ad; AdsIml.showSplash calls show with the container once this ad is chosen.
 */
package com.arcsoft.ads_base

import android.view.ViewGroup

fun interface SplashAd {
    fun show(container: ViewGroup?)
}
