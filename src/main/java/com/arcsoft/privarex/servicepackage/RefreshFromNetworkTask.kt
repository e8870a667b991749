/*
 * Wraps one camera in a list and delegates to ServicePackageManager.refreshFromNetwork.
 */
package com.arcsoft.privarex.servicepackage

import com.privarex.devicecomponents.CameraInfo

internal suspend fun refreshFromNetworkTask(cameraInfo: CameraInfo, useJuhuiyan: Boolean) {
    ServicePackageManager.refreshFromNetwork(listOf(cameraInfo), useJuhuiyan)
}
