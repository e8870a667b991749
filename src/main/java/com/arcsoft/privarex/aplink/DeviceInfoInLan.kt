package com.arcsoft.privarex.aplink

/**
 * A camera found by the LAN search: what it says of itself (its add mode says whether it is added by
 * its MAC or its serial number), the address it answered from and its answer as sent.
 */
data class DeviceInfoInLan(
    var mac: String = "",
    var modID: String? = null,
    var sn: String? = null,
    var addmode: String? = null,
    var ip: String? = null,
    var originData: String? = null,
)
