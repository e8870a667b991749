package com.arcsoft.closeli.fulllink.model

/** A "mine" page row tap: the configuration entry's id. */
class CLGPMineProperty : CLGPBaseProperty() {
    private var APPID: String? = null

    fun setAPPID(id: String?) {
        APPID = id
    }
}
