/*
 * Carries a response's message and code strings with a nullable DeviceListTrialAllowResult
 * payload.
 */
package com.arcsoft.privarex.servicepackage.data

data class TrialAllowResultV2(
    val msg: String?,
    val code: String?,
    val data: DeviceListTrialAllowResult?
)
