/*
 * Holds one menu's UI state; every field defaults to null.
 */
package com.arcsoft.privarex.dhlive.common

data class PlayerFunctionUI(
    val menu: PlayerOperateMenu? = null,
    val isSelected: Boolean? = null,
    val isEnabled: Boolean? = null,
    val list: List<Any?>? = null,
)
