package com.arcsoft.closeli.fulllink.model

/** A tap on a system message: how it redirects, its camera, its message and service types. */
class CLGPSystemMessageProperty(id: Int) : CLGPBaseProperty(id) {
    var jumpType: String? = null
    var deviceMAC: String? = null
    var messageType: String? = null
    var service: String? = null
}
