/*
 * Collects CameraInfo values and hands each one to the magic zoom callback on the main thread.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MagicZoomEmitter(private val callBack: DeviceCallback) : kotlinx.coroutines.flow.FlowCollector<CameraInfo> {
    override suspend fun emit(value: CameraInfo) {
        // Emit returns only after the callback finishes.
        withContext(Dispatchers.Main) {
            callBack.magicZoom(value)
        }
    }
}
