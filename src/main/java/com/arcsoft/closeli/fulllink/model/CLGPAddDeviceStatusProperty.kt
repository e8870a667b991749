package com.arcsoft.closeli.fulllink.model

/** An add-device step event with the camera's MAC address. */
class CLGPAddDeviceStatusProperty(id: Int, var deviceMac: String?) : CLGPBaseProperty(id)
