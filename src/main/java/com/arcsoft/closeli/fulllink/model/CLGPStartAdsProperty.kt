package com.arcsoft.closeli.fulllink.model

/** A start-page ad event: the network, its app and placement ids, and a result code with text. */
class CLGPStartAdsProperty @JvmOverloads constructor(
    var advertiserId: String?,
    var appId: String?,
    var placementId: String?,
    var code: Int = 0,
    var msg: String? = null
) : CLGPBaseProperty()
