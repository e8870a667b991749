/*
 * Mutable configuration for one ad network: its AdsType, app identity, placement ids per ad
 * format, a timeout kept as text, and custom splash settings. Every field starts as null or false.
 */
package com.arcsoft.ads_base

class AdsConfigBean {
    var adsType: AdsType? = null
    var appId: String? = null
    var appName: String? = null
    var splashPostId: String? = null
    var rewardVideoPostId: String? = null
    var bannerPostId: String? = null
    var interstitialPostId: String? = null
    var nativePostId: String? = null
    var timeOut: String? = null

    var customSplashImage: String? = null
    var customSplashJumpUri: String? = null
    var customSplashCountdownTime: Int? = null
    var customSplashEnabled = false

    constructor()
    /**
     * Runs the block with the new instance as receiver, so callers set fields inside it; anything
     * not set keeps its default.
     */
    constructor(builder: AdsConfigBean.() -> Unit) : this() {
        builder()
    }

    override fun toString(): String {
        return "AdsConfigBean(adsType=$adsType, appId=$appId, appName=$appName, splashPostId=$splashPostId, rewardVideoPostId=$rewardVideoPostId, bannerPostId=$bannerPostId, timeOut=$timeOut, customSplashImage=$customSplashImage, customSplashJumpUri=$customSplashJumpUri, customSplashCountdownTime=$customSplashCountdownTime)"
    }
}
