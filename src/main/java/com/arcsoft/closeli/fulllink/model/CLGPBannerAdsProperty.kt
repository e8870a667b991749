package com.arcsoft.closeli.fulllink.model

/** A banner or pop-up ad event: the ad slot type as id and the ad's own id. */
class CLGPBannerAdsProperty : CLGPBaseProperty() {
    var actId: Int = 0
}
