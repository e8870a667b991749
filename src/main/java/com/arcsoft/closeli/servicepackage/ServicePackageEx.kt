package com.arcsoft.closeli.servicepackage

import com.arcsoft.privarex.servicepackage.servicePackageList
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.privarex.devicecomponents.CameraInfo
import kotlin.math.ceil

/** No cloud package in force: the camera's cloud pages offer to buy one. */
fun isCloudServiceNotAvailable(cameraInfo: CameraInfo): Boolean = !cameraInfo.hasAvailableCloudService()

/** The camera's cloud package in force, or null without one. */
fun CameraInfo.currentCloudPkg(): ServicePackageInfo? =
    servicePackageList.find { it.packageType == ServicePackageType.Cloud && it.status.enable }

/** Days the camera's cloud package keeps recordings; 0 without one. */
val CameraInfo.dvrDays: Int
    get() = getDvrDays(this)

/** Whole days left until the package ends (its end time in ms), null when it has none. */
val ServicePackageInfo.leastDay: Long?
    get() = endTime?.toLongOrNull()?.let { ceil((it - System.currentTimeMillis()).toDouble() / DAY_MS).toLong() }

/** The package's whole length in days, from its start to its end, null when either is missing. */
val ServicePackageInfo.totalDay: Long?
    get() {
        val start = startTime?.toLongOrNull() ?: return null
        val end = endTime?.toLongOrNull() ?: return null
        return ceil((end - start).toDouble() / DAY_MS).toLong()
    }

private const val DAY_MS = 86_400_000L
