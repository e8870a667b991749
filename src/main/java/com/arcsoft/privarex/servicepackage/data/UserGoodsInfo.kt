/*
 * Groups one device's GoodsInfo lists into current, standby and expired lists, each of which may
 * be null.
 */
package com.arcsoft.privarex.servicepackage.data

data class UserGoodsInfo(
    val deviceId: String?,
    val currentService: List<GoodsInfo>?,
    val standbyService: List<GoodsInfo>?,
    val expireService: List<GoodsInfo>?
)
