package com.arcsoft.privarex.dhlive.mulichannel

/** The camera the user last watched live. */
object CallRecentRecorded {
    @JvmStatic
    var lastPlayCameraID: String? = null
        private set

    @JvmStatic
    fun setLastPlayCameraID(srcId: String) {
        lastPlayCameraID = srcId
    }
}
