package com.arcsoft.privarex.device

import com.privarex.devicebase.entity.IOTOperateWrapper
import com.v2.clhttpclient.utils.GsonUtils
import device.CameraListener

private suspend fun filterDeviceMessage(
    messageData: Triple<CameraListener.CameraEvent, Any?, Map<String, String>>,
    deviceId: String
): Boolean {

    if (messageData.second != null) {
        val iotOperateWrapper = runCatching {
            GsonUtils.fromJson(messageData.second.toString(), IOTOperateWrapper::class.java)
        }.takeIf { it.isSuccess && it.getOrNull() != null }
        iotOperateWrapper?.let {
            // A failed parse or a null result falls through to false; otherwise the device id must equal
            // the parsed mac.
            return deviceId.equals(it.getOrNull()!!.mac, false)
        }
    }

    return false
}
