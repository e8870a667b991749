/*
 * Re-runs the update check for devices that still hold retry credits. After a fixed wait it takes
 * one credit from every entry in DeviceUpdateManager.deviceCheckUpdateRetryNumMap and drops
 * entries that reach zero. It then checks all collected ids again, reusing the earlier result's
 * dialog flags.
 */
package com.arcsoft.closeli.device

import com.arcsoft.closeli.utils.ex.getDeviceUpdateServiceTypes
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import kotlinx.coroutines.delay

/**
 * retry update status check
 * @param result CheckUpdateResult
 */
private suspend fun retryCheckUpdate(result: DeviceUpdateManager.CheckUpdateResult) {
    delay(30000L)
    val retryIds = ArrayList<String>()
    val retryCameras = ArrayList<CameraInfo>()

    // The map is shared, so it stays locked while entries are decremented and removed through the
    // iterator.
    synchronized(DeviceUpdateManager.deviceCheckUpdateRetryNumMap) {
        DeviceUpdateManager.deviceCheckUpdateRetryNumMap.iterator().run {
            while (hasNext()) {
                next().run {
                    retryIds.add(key)
                    DeviceListManager.getInstance().findCamera(key, Int.MIN_VALUE)
                        ?.apply { retryCameras.add(this) }
                    // A count of 2 becomes 1 and is stored back, while a count of 1 becomes 0 and
                    // the entry is removed; either way the id is retried this round.
                    value.minus(1).apply {
                        if (this <= 0) {
                            remove()
                        } else {
                            DeviceUpdateManager.deviceCheckUpdateRetryNumMap[key] = this
                        }
                    }
                }
            }
        }
    }
    DeviceUpdateManager.checkCamerasUpdate(
        retryIds,
        getDeviceUpdateServiceTypes(retryCameras),
        result.showDialog,
        result.onlyShowForceUpdate,
        true
    )
}
