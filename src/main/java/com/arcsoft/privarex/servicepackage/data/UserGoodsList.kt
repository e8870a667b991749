package com.arcsoft.privarex.servicepackage.data

/**
 * The user's service goods list
 */
data class UserGoodsList(
    val code: String?,
    val msg: String?,
    val success: Boolean?,
    val data: UserGoodsInfo?
) {
    /**
     * Checks the code text only; success is ignored, and a null code gives false.
     */
    fun usable() = code == "200"
}
