package com.arcsoft.closeli.splash.thirdAdsModel

/** The advertiser slot chosen for a reward video. */
class CurrentRewardVideoAdsConfig : IAdsConfig()
