package com.privarex.constant

/**
 * Reads the PTZ feature flags a camera reports: any flag set means it can pan and tilt.
 */
object PtzFeatureCheck {
    @JvmStatic
    fun isPtzSupported(ptzFeature: Int): Boolean = ptzFeature > 0
}
