/*
 * Splits an online-status event pair and passes the camera info and its status value, with the
 * activity, to onDeviceOnLine.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel
import androidx.fragment.app.FragmentActivity
import com.privarex.devicecomponents.CameraInfo

/**
 * 绑定设备事件：设备在线状态变化
 */
internal suspend fun DeviceListViewModel.bindDeviceEventOnline(activity: FragmentActivity, event: Pair<CameraInfo, Any>) {
    onDeviceOnLine(activity, event.first, event.second)
}
