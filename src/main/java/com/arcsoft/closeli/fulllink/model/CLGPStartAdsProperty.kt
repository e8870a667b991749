package com.arcsoft.closeli.fulllink.model

/** A start-page ad event: the network, its app and placement ids, and a result code with text. */
class CLGPStartAdsProperty @JvmOverloads constructor(
    var advertiserId: String?,
    var appId: String?,
    var placementId: String?,
    var code: Int = 0,
    var msg: String? = null
) : CLGPBaseProperty() {
    /** The home-page ad slot and the ad source, for ads outside the start page. */
    var businessType: String? = null
    var sourceType: String? = null

    @JvmOverloads
    constructor(
        businessType: String?,
        sourceType: String?,
        type: String?,
        spId: String?,
        postId: String?,
        code: Int = 0,
        msg: String? = null
    ) : this(type, spId, postId, code, msg) {
        this.businessType = businessType
        this.sourceType = sourceType
    }
}
