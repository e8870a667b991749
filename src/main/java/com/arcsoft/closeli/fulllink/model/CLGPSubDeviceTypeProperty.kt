package com.arcsoft.closeli.fulllink.model

/** Full-link log of a scanned camera code: its MAC and the sub-type digits read from it. */
class CLGPSubDeviceTypeProperty(var mac: String?, var subType: String?) : CLGPBaseProperty()
