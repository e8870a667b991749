package com.arcsoft.privarex.servicepackage.data

/**
 * One package a device may try for free, as the trial-allow answer lists it.
 */
data class PackageTrailAllowResult(
    val packageType: String? = null
)
