package com.arcsoft.closeli.splash.thirdAdsModel

/** The advertiser slot chosen for a splash (start-page) ad. */
class SplashAdsConfig : IAdsConfig()
