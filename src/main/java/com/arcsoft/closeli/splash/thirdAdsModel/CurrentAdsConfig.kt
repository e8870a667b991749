package com.arcsoft.closeli.splash.thirdAdsModel

/** The advertiser slot chosen for an information-flow ad. */
class CurrentAdsConfig : IAdsConfig()
