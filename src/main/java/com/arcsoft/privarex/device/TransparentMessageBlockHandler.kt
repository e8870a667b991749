package com.arcsoft.privarex.device

import com.privarex.common.entity.DeviceTransparentMessage
import com.v2.clhttpclient.utils.GsonUtils
import device.CameraListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TransparentMessageBlockHandler(
    private val block: suspend (msg: DeviceTransparentMessage?, map: Map<String, String>?) -> Unit
) {

    suspend fun handle(
        t: Triple<CameraListener.CameraEvent, Any?, Map<String, String>>
    ) {
        // Parsing runs on Dispatchers.IO. A second value that is not a String gives a
        // null msg, and block is still invoked with it.
        val msg = withContext(Dispatchers.IO) {
            val json = t.second as? String
            json?.let {
                GsonUtils.fromJson(json, DeviceTransparentMessage::class.java)
            }
        }

        block.invoke(msg, t.third)
    }
}
