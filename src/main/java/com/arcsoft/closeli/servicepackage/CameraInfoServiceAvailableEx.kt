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
