package com.arcsoft.closeli.servicepackage

import com.privarex.devicecomponents.CameraInfo

/** No cloud package in force: the camera's cloud pages offer to buy one. */
fun isCloudServiceNotAvailable(cameraInfo: CameraInfo): Boolean = !cameraInfo.hasAvailableCloudService()
