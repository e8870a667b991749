package com.arcsoft.closeli.doorbell

/**
 * Doorbell calls. A call that rang while the app was in the background is remembered (its event
 * time and device) until it is answered or a new start of the app clears it.
 */
object DoorbellCallHelper {
    private var backgroundCall: Pair<Long, String>? = null

    fun clearBackgroundCallRecord() {
        backgroundCall = null
    }
}
