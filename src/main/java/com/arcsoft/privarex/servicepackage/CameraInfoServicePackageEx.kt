package com.arcsoft.privarex.servicepackage

import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.data.UserServicePackageInfo
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.privarex.devicecomponents.CameraInfo

/** The device may take this package as a free trial (trial-allow answer, or a gift received). */
fun CameraInfo.isServicePackageFree(type: ServicePackageType): Boolean =
    ServicePackageManager.isServicePackageFree(getSrcId(), type)

fun CameraInfo.isCloudFree(): Boolean = isServicePackageFree(ServicePackageType.Cloud)

/** The device's packages, as the service-package manager keeps them. */
val CameraInfo.servicePackageList: List<ServicePackageInfo>
    get() = ServicePackageManager.getServicePackageList(this)

/** The account's packages shown on each of its devices. */
val CameraInfo.userServicePackageList: List<UserServicePackageInfo>
    get() = ServicePackageManager.getUserServicePackageList()

/** Days the camera's cloud package keeps recordings; 0 without one. */
fun getDvrDays(cameraInfo: CameraInfo): Int =
    cameraInfo.servicePackageList.find { it.packageType == ServicePackageType.Cloud && it.status.enable }?.dvrDay ?: 0
