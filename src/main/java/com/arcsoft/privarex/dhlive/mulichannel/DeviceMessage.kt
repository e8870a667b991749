package com.arcsoft.privarex.dhlive.mulichannel

/** The names the live page's night-vision and light sheets list (the keys of its setting maps). */
object DeviceMessage {
    const val NONE = "Off"
    const val INFRARED = "Infrared"
    const val ON = "On"
    const val AUTO = "Auto"
    const val OFF = "Off"
}

/**
 * The values the camera's night-vision setting (saved as its mode string) and light setting (saved as its
 * level: 0 off, 1 on, 2 auto) take.
 */
object CameraFeatures {
    const val NVT_OFF = "Off"
    const val NVT_IR = "Auto"
    const val NVT_ON = "On"
    const val AUTO = 2
    const val ALWAYS_ON = 1
    const val ALWAYS_OFF = 0
}
