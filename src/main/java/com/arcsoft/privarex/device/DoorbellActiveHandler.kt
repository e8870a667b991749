package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v3.clsdk.model.MessageDoorbellActive

/**
 * Handles an active doorbell event from a camera.
 *
 * Forwards the camera and the event payload of the given [Pair] to the supplied
 * [DeviceCallback] by invoking [DeviceCallback.sleepOn].
 *
 * @param[callBack] The callback that should receive the event information.
 * @param[value] A [Pair] holding the camera that initiated the event and the event payload.
 */
suspend fun handleDoorbellActive(
    callBack: DeviceCallback,
    value: Pair<CameraInfo, MessageDoorbellActive>
) {
    // Unlike the collectors, this does not switch dispatcher, so sleepOn runs on whatever context
    // the caller uses.
    callBack.sleepOn(value.first, value.second)
}
