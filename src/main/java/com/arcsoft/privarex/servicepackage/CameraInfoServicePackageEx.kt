package com.arcsoft.privarex.servicepackage

import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.privarex.devicecomponents.CameraInfo

/** The device may take this package as a free trial (trial-allow answer, or a gift received). */
fun CameraInfo.isServicePackageFree(type: ServicePackageType): Boolean =
    ServicePackageManager.isServicePackageFree(getSrcId(), type)

fun CameraInfo.isCloudFree(): Boolean = isServicePackageFree(ServicePackageType.Cloud)
