/*
 * Forwards each camera and payload pair from a flow to a device callback, one call per emitted
 * value.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CollectAllEventCollector(private val callBack: DeviceCallback) :
    FlowCollector<Pair<CameraInfo, Any>> {
    override suspend fun emit(value: Pair<CameraInfo, Any>) {

        // emit suspends until the callback has run on the main dispatcher, so the producing flow
        // waits for each delivery before sending the next.
        withContext(Dispatchers.Main) {
            callBack.onLineDevice(value.first, value.second)
        }
    }
}
