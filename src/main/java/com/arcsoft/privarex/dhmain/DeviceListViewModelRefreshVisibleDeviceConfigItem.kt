/*
 * Fetches the config of one device and, only when the fetch reports success, records the fetch
 * time and srcId under the caller's mutex. This lets many concurrent calls share
 * fetchedConfigDevices and one result list.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun DeviceListViewModel.refreshVisibleDeviceConfigItem(
    srcId: String,
    mutex: Mutex,
    currentTime: Long,
    updatedSrcIds: MutableList<String>
) {
    // An unknown srcId, or an item without cameraInfo, returns quietly and leaves the cache and
    // the result list untouched.
    val item = findDeviceItem(srcId) ?: return
    val cameraInfo = item.cameraInfo ?: return

    if (!fetchDeviceConfigInternal(cameraInfo)) return

    mutex.withLock {
        fetchedConfigDevices[srcId] = currentTime
        updatedSrcIds.add(srcId)
    }
}
