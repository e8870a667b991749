/*
 * Links a nullable device ID to that device's nullable list of package trial results.
 */
package com.arcsoft.privarex.servicepackage.data

data class DeviceTrialAllowResult(
    val deviceId: String?,
    val packageInfo: List<PackageTrailAllowResult>?
)
