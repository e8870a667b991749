/*
 * Tracks, per device id, a 120-second "initializing" window and maps a camera's reported status to
 * a DeviceState, showing an offline device as Initializing while its window is open.
 * deviceStartInitialize cancels any earlier timer for the id, stores a fresh entry and launches an
 * IO coroutine that clears the entry after the delay and then emits the current time on
 * deviceInitializeTimeoutEvent. Starts, timeouts and lookups all lock the shared map on itself, so
 * they never see a half-written entry.
 */
package com.arcsoft.privarex.utils.ex

import app.device.DeviceState
import app.device.isPerfModeOn
import app.device.supportsPerfMode
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "CameraInfoEx"

/**
 * Keeps the timer job beside the flag so a later start for the same id can cancel the pending
 * timeout; in this code the flag is only ever stored as true.
 */
internal class InitializingDeviceData(
    var isInitializing: Boolean,
    var job: Job?
)

private val initializingDeviceMapScope by lazy {
    CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler)
}

/**
 * Keyed by device id and guarded by synchronizing on the map itself; a null value counts the same
 * as a missing key.
 */
private val initializingDeviceMap = HashMap<String, InitializingDeviceData?>()

fun CameraInfo.convertCurrentState(): DeviceState {
    val deviceInfoStatus = cameraStatus
    Logger.i(TAG, "convertCurrentState cur status is : $deviceInfoStatus")
    // Any status not matched below falls through to ONLINE.
    return when (deviceInfoStatus) {
        CameraInfo.CameraStatus.CLDeviceInfoStatusOnline -> DeviceState.ONLINE
        CameraInfo.CameraStatus.CLDeviceInfoStatusOffline -> {
            // An open initializing window wins over everything else. Otherwise a device that
            // supports perf mode with it switched off shows as SLEEP, and any other offline device
            // shows as OFFLINE.
            if (isDeviceInitializing()) {
                DeviceState.Initializing
            } else if (supportsPerfMode && !isPerfModeOn) {
                DeviceState.SLEEP
            } else {
                DeviceState.OFFLINE
            }
        }
        CameraInfo.CameraStatus.CLDeviceInfoStatusTurnOff -> DeviceState.OFF
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateIsDowning,
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateInstalling -> DeviceState.UPDATING
        // The device still reads as ONLINE when isOnline is true.
        CameraInfo.CameraStatus.CLDeviceInfoStatusOffByUpdate -> if (isOnline) DeviceState.ONLINE else DeviceState.OFF_BY_UPDATE
        CameraInfo.CameraStatus.CLDeviceInfoStatusSleep -> DeviceState.SLEEP
        else -> DeviceState.ONLINE
    }
}

/**
 * Carries the timeout time in milliseconds. With no replay or buffer, a value emitted while
 * nothing collects is lost, and emit waits for every active collector.
 */
val deviceInitializeTimeoutEvent = MutableSharedFlow<Long>()

/**
 * 设备开始初始化
 */
fun deviceStartInitialize(srcId: String) {
    Logger.i(TAG, "deviceStartInitialize- srcId=$srcId")
    synchronized(initializingDeviceMap) {
    // Cancelling the old timer keeps it from wiping the entry written on the next line once its
    // own 120 seconds run out.
    initializingDeviceMap[srcId]?.job?.cancel()
    initializingDeviceMap[srcId] = InitializingDeviceData(
        isInitializing = true,
        job = initializingDeviceMapScope.launch {
            //120秒后初始化失败状态恢复
            delay(120000L)

            Logger.i(TAG, "deviceStartInitialize- timeout, change state")
            // Storing null is enough here, because every lookup reads the entry as
            // ?.isInitializing ?: false, so a null entry and a missing key both mean not
            // initializing.
            // A job cancelled by a newer start while it waited for the lock leaves that start's
            // entry in place.
            synchronized(initializingDeviceMap) {
                if (isActive) initializingDeviceMap[srcId] = null // 初始化状态恢复
            }
            deviceInitializeTimeoutEvent.emit(System.currentTimeMillis())
        }
    )
    }
}

/**
 * Both lookups read the same map; this one takes a raw id, while the CameraInfo version below uses
 * the camera's srcId.
 */
fun isDeviceInitializing(srcId: String): Boolean {
    return synchronized(initializingDeviceMap) { initializingDeviceMap[srcId]?.isInitializing ?: false }
}

fun CameraInfo.isDeviceInitializing(): Boolean {
    return synchronized(initializingDeviceMap) { initializingDeviceMap[srcId]?.isInitializing ?: false }
}
