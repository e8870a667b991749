package com.arcsoft.closeli.splash.thirdAdsModel

/**
 * One advertiser's slot chosen from the cloud's third-party ad config (ThirdAdsConfigManager). The
 * subclass says which kind of ad (source type) it was chosen for; Gson stores it in preferences.
 */
abstract class IAdsConfig {
    /** Index of the advertiser in the chain; the next round starts after it. */
    var position: Int = -1
    var advertiserType: String? = null
    var adsType: String? = null
    var sourceType: String? = null
    var placementId: String? = null
    var appId: String? = null
    var customSplashImage: String? = null
    var customSplashJumpUri: String? = null
    var customSplashCountdownTime: Int = 0
    var timeOut: Int = 0

    override fun toString(): String {
        return "${javaClass.simpleName}(position=$position, advertiserType=$advertiserType, adsType=$adsType, " +
                "sourceType=$sourceType, placementId=$placementId, appId=$appId, timeOut=$timeOut)"
    }
}
