/*
 * Holds one device's ID with its current goods list; the list can be reassigned after
 * construction.
 */
package com.arcsoft.privarex.servicepackage.data

data class DeviceGoodsInfo(
    val deviceId: String?,
    var currentGoodsRspList: List<GoodsInfo>?,
)
