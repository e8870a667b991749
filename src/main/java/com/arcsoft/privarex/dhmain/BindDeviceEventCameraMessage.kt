/*
 * Unpacks a camera-message event triple and passes its event type, payload and string map, with
 * the activity, to onCameraMessage.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import androidx.fragment.app.FragmentActivity
import device.CameraListener

/**
 * 绑定设备事件：摄像头消息监听
 */
internal suspend fun DeviceListViewModel.bindDeviceEventCameraMessage(
    activity: FragmentActivity,
    event: Triple<CameraListener.CameraEvent, Any, Map<String, String>>
) {
    onCameraMessage(activity, event.first, event.second, event.third)
}
