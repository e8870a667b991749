package com.arcsoft.privarex.servicepackage.data

// Response entity class
data class DeviceGoodsList(
    val code: String?,
    val msg: String?,
    val data: List<DeviceGoodsInfo>?,
) {
    /**
     * True only when code is the string "200" and data holds at least one entry.
     */
    fun usable(): Boolean {
        return if (code == "200") {
            data.isNullOrEmpty().not()
        } else false
    }

    // Request entity class
    data class Request(
        val deviceId: String,
        val cardNum: String? = null,
        // Whether it is a shared device
        val shareDevice: Int = 0
    )
}
