package com.privarex.constant

/** Reading a camera's PTZ (pan-tilt-zoom) feature bits. */
object PtzUtils {
    /** The camera can turn (any PTZ feature bit set). */
    @JvmStatic
    fun isSupported(ptzFeature: Int): Boolean = ptzFeature > 0
}
