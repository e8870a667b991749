package com.arcsoft.closeli.fulllink.model

/** An add-device step event with the camera's MAC address. */
class CLGPAddDeviceStatusProperty(id: Int, var deviceMac: String?) : CLGPBaseProperty(id) {
    /** How the camera is being added (the step-2 choice). */
    var addDeviceWay: Int = 0
}
