/*
 * Carries a nullable list of per-device trial results as a single container.
 */
package com.arcsoft.privarex.servicepackage.data

data class DeviceListTrialAllowResult(
    val deviceList: List<DeviceTrialAllowResult>?
)
