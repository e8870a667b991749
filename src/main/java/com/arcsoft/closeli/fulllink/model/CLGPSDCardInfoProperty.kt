package com.arcsoft.closeli.fulllink.model

import com.v3.clsdk.model.SdcardStatusInfo

/** Full-link log of a camera's SD-card status as the live page read it. */
class CLGPSDCardInfoProperty : CLGPBaseProperty() {
    var sdcardStatusInfo: SdcardStatusInfo? = null
}
