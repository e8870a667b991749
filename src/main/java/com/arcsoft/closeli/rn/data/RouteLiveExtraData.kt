package com.arcsoft.closeli.rn.data

/**
 * The extra of the JS route "live/preview": the camera, and "Ptz" or "Playback" (from startTime)
 * to open on; anything else opens plain live.
 */
data class RouteLiveExtraData(
    val deviceId: String = "",
    val channelNo: Int = 0,
    val action: String? = null,
    val startTime: Long = 0,
)
