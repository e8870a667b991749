/*
 * Relays download progress from DeviceEventDispatcher to the callback on the main thread; collect
 * suspends while the flow is being collected.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadProgressCollector(private val callBack: DeviceCallback) {
    suspend fun collect() {
        DeviceEventDispatcher.downloadProgressEvent.collect(object : kotlinx.coroutines.flow.FlowCollector<CameraInfo> {
            override suspend fun emit(value: CameraInfo) {
                // Each update is handed over only after the previous callback has returned.
                withContext(Dispatchers.Main) {
                    callBack.downloadProgress(value)
                }
            }
        })
    }
}
