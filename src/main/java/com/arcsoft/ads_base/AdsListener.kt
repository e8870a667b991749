/*
 * Combines the splash, reward video and banner listener interfaces into one type, adding nothing.
 */
package com.arcsoft.ads_base

import listener.BannerListener
import listener.RewardVideoListener
import listener.SplashListener

interface AdsListener : SplashListener, RewardVideoListener, BannerListener {

}
