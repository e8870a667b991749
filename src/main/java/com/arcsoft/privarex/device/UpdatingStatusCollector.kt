/*
 * Relays updating-status changes from DeviceEventDispatcher to the callback on the main thread;
 * collect suspends while the flow is being collected.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdatingStatusCollector(private val callBack: DeviceCallback) {
    suspend fun collect() {
        DeviceEventDispatcher.updatingStatusChangeEvent.collect(object : kotlinx.coroutines.flow.FlowCollector<Pair<CameraInfo?, Int?>> {
            override suspend fun emit(value: Pair<CameraInfo?, Int?>) {
                withContext(Dispatchers.Main) {
                    // A null status becomes 0, so Pair(info, null) calls updatingStatus(info, 0);
                    // a null camera is passed on unchanged.
                    callBack.updatingStatus(value.first, value.second ?: 0)
                }
            }
        })
    }
}
