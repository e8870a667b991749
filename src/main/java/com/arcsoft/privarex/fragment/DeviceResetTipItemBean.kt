/*
 * Holds one help step's text and the optional substring shown as a link.
 */
package com.arcsoft.privarex.fragment

data class DeviceResetTipItemBean(
    val stepContent:String,
    val specialString:String? = null
)
