package com.arcsoft.closeli.utils.ex

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.coroutine.GlobalCoroutineExceptionHandler
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 格式化SD
 * @param cameraInfo 设备信息
 * @param callback 回调  true ->已执行格式化 false 失败
 * @param activity 传当前Activity
 */
fun formatSDCard(cameraInfo: CameraInfo, callback: ((Boolean) -> Unit), activity: FragmentActivity) {
    // Runs the status query on the caller's thread, and the callback fires before this returns.
    getRealtimeStatus(cameraInfo) { result ->
        Logger.log("CameraInfoEx", "getRealtimeStatus result=$result")
        SystemUtils.hideProgressCircle()
        // A null status, from a missing busyStream, falls to the failure branch.
        when (result) {
            0 -> { // SUCCESS
                // Throws if busyStream is null here. callback(true) means the format was issued;
                // timeline data is cleared only when the device returns 0.
                val formatResult = CLXDeviceSession(cameraInfo).busyStream?.formatSDCard(cameraInfo.srcId)!!
                Logger.log("CameraInfoEx", "formatResult formatResult=$formatResult")
                if (formatResult == 0) {
                    TimelineDataManager.clearData(true, cameraInfo.channelNo)
                }
                callback.invoke(true)
            }
            1 -> {
                // 低电量
                SystemUtils.showLongToast(activity, activity.getString(R.string.device_lowpower_action_tip))
                callback.invoke(false)
            }
            else -> {
                SystemUtils.showLongToast(activity, activity.getString(R.string.device_action_fail_tip))
                callback.invoke(false)
            }
        }

    }
}

/**
 * 查询设备实时状态, 状态为0时执行 onSuccess
 */
fun executeWithRealtimeStatus(
    cameraInfo: CameraInfo,
    activity: FragmentActivity,
    isShowTip: Boolean,
    onSuccess: suspend () -> Unit
) {
    CoroutineScope(Dispatchers.Main + GlobalCoroutineExceptionHandler).launch {
        // The device query runs on IO, while the progress circle and toasts need Main.
        val result = withContext(Dispatchers.IO) {
            CLXDeviceSession(cameraInfo).busyStream?.getRealtimeStatus(cameraInfo.srcId)
        }
        withContext(Dispatchers.Main) {
            SystemUtils.hideProgressCircle()
            Logger.log("CameraInfoEx", "getRealtimeStatus result=$result")
            // With isShowTip false, failures are silent, but the progress circle is hidden either
            // way.
            when (result) {
                0 -> onSuccess()
                1 -> {
                    // 低电量
                    if (isShowTip) {
                        SystemUtils.showLongToast(activity, activity.getString(R.string.device_lowpower_action_tip))
                    }
                }
                else -> {
                    if (isShowTip) {
                        SystemUtils.showLongToast(activity, activity.getString(R.string.device_action_fail_tip))
                    }
                }
            }
        }
    }
}

/**
 * Passes null to the callback when the session has no busyStream.
 */
private fun getRealtimeStatus(cameraInfo: CameraInfo, callback: (Int?) -> Unit) {
    val busyStream = CLXDeviceSession(cameraInfo).busyStream
    val result = busyStream?.getRealtimeStatus(cameraInfo.srcId)
    callback.invoke(result)
}
