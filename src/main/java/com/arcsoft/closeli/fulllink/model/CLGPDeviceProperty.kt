package com.arcsoft.closeli.fulllink.model

/** Full-link log of an action on one camera. */
class CLGPDeviceProperty(var deviceId: String) : CLGPBaseProperty()
