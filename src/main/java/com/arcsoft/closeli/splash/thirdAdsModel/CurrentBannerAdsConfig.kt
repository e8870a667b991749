package com.arcsoft.closeli.splash.thirdAdsModel

/** The advertiser slot chosen for a custom banner ad. */
class CurrentBannerAdsConfig : IAdsConfig()
