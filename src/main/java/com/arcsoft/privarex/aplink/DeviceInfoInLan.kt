package com.arcsoft.privarex.aplink

/** A camera found by the LAN search: what it says of itself, the address it answered from and its answer as sent. */
data class DeviceInfoInLan(
    var mac: String = "",
    var modID: String? = null,
    var sn: String? = null,
    var ip: String? = null,
    var originData: String? = null,
)
