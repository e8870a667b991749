package com.arcsoft.closeli.fulllink.model

/** Full-link log of a camera pre-connection (hole punch) from the device list. */
class CLGPPreHoleProperty : CLGPBaseProperty() {
    var deviceId: String? = null
}
