package com.arcsoft.closeli.servicepackage

import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.privarex.devicecomponents.CameraInfo

/** The camera has a cloud package in force (bought, not expired). */
fun CameraInfo.hasAvailableCloudService(): Boolean =
    ServicePackageManager.getServicePackageInfo(this, ServicePackageType.Cloud).status.enable

/** The camera has a time-album package in force. */
fun CameraInfo.hasAvailableTimeAlbumService(): Boolean =
    ServicePackageManager.getServicePackageInfo(this, ServicePackageType.TimeAlbum).status.enable

/** The camera has a package of the type in force. */
fun CameraInfo.hasServicePackage(type: ServicePackageType): Boolean =
    ServicePackageManager.getServicePackageInfo(this, type).status.enable

/** No cloud package in force: no cloud recordings to play. */
fun CameraInfo.isCloudServiceNotAvailable(): Boolean = !hasAvailableCloudService()

/** The camera's SOS package is in force. */
fun CameraInfo.getSosServiceValid(): Boolean = hasServicePackage(ServicePackageType.SOS)
