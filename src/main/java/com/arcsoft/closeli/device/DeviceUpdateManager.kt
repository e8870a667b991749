/*
 * Runs firmware update checks for cameras, retries checks that return no result, and turns update
 * progress from the firmware updater into per-device events and status. Check results are pushed
 * into per-device StateFlows that are created on first request. The shared listener is added to a
 * camera before its update starts, and forwards each update event to one of seven shared flows.
 * Each per-device status wrapper merges those flows, keeps only its own device's ID, and re-reads
 * the camera's state on each match. release() cancels the wrappers and removes the listener from
 * every camera.
 */
package com.arcsoft.closeli.device

import com.arcsoft.closeli.update.UpdateManager
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.utils.ex.convertUpdateState
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getDeviceUpdateServiceTypes
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.FirmwareUpdater
import com.v2.clhttpclient.api.model.DeviceUpdateInfo
import com.v2.clsdk.common.Logger
import app.device.UpdateStatus
import app.device.lastSyncTime
import app.device.supportsWakeup
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * 设备更新统一管理类
 */
object DeviceUpdateManager {

    const val DEVICE_UPDATE = "DeviceUpdate"
    private const val TAG = "DeviceUpdateManager"

    /**
     * Each check resets a device's retry budget to 3, and retries run 30000 ms apart, so one
     * device gets at most three extra checks.
     */
    private const val MAX_CHECK_UPDATE_RETRY_NUMBER = 3
    private const val CHECK_UPDATE_RETRY_INTERVAL = 30000L
    /**
     * Remaining retries per srcId. The entry is set when a check starts, reduced by one before
     * each retry, and removed once a result for that device arrives.
     */
    internal val deviceCheckUpdateRetryNumMap = HashMap<String, Int>()

    /**
     * Holds one StateFlow per device, created by collectDeviceUpdateInfo or by the first result
     * for that device, and then updated in place so existing collectors keep working.
     */
    private val deviceUpdateInfoMap = HashMap<String, StateFlow<DeviceUpdateInfo?>>()

    /**
     * 升级监听事件
     */
    val startEvent = MutableSharedFlow<String>()
    /**
     * These flows are emitted from the callback below, and each wrapper's job merges all seven of
     * them.
     */
    val startUpdateEvent = MutableSharedFlow<DeviceStartUpdateInfo>()
    val progressChangeEvent = MutableSharedFlow<Pair<String, Int>>()
    val downloadTimeoutEvent = MutableSharedFlow<String>()
    val installTimeoutEvent = MutableSharedFlow<String>()
    val failEvent = MutableSharedFlow<Pair<String, Int>>()
    val completeEvent = MutableSharedFlow<String>()

    private val deviceUpdateStateMap = HashMap<String, DeviceUpdateStatusLiveDataWrapper>()

    data class DeviceStartUpdateInfo(
        val srcId: String,
        val module: Int,
        val newVersion: String,
        val curVersion: String
    )

    /**
     * updateCamera adds this listener to a camera and release() removes it, so every camera that
     * is updating shares one instance.
     */
    val callback = object : FirmwareUpdater.UpdateListener {
        override fun onCompleted(srcId: String) {
            Logger.info(
                DEVICE_UPDATE,
                "onCompleted srcId: $srcId"
            )

            val camera = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
            if (camera != null) {
                // Completion runs on a new Main scope because refreshUpdateStatus suspends; it
                // does nothing if no wrapper exists for the device.
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    refreshUpdateStatus(camera.srcId)
                }
            }

            completeEvent.emitBy(srcId)
        }

        override fun onDownloadingTimeout(srcId: String) {
            Logger.info(
                DEVICE_UPDATE,
                "onDownloadingTimeout srcId: $srcId"
            )

            val camera = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
            // The camera's status is reset before the event is emitted, so a wrapper that re-reads
            // the camera after the event sees the reset state.
            camera?.resetUpdateStatus()
            downloadTimeoutEvent.emitBy(srcId)
        }

        override fun onFailed(srcId: String, errorCode: Int) {
            Logger.info(
                DEVICE_UPDATE,
                "onFailed srcId: $srcId, code: $errorCode"
            )

            val camera = DeviceListManager.getInstance().findCamera(srcId, Int.MIN_VALUE)
            camera?.resetUpdateStatus()

            failEvent.emitBy(Pair(srcId, errorCode))
        }

        override fun onInstallingTimeout(srcId: String) {
            Logger.info(
                DEVICE_UPDATE,
                "onInstallingTimeout srcId: $srcId"
            )
            // Unlike a download timeout or a failure, an install timeout leaves the camera's
            // update status as it is.
            installTimeoutEvent.emitBy(srcId)
        }

        override fun onProgressChanged(srcId: String, progress: Int) {
            Logger.info(
                DEVICE_UPDATE,
                "onProgressChanged srcId: $srcId, progress: $progress"
            )
            progressChangeEvent.emitBy(Pair(srcId, progress))
        }

        override fun onStart(srcId: String) {
            Logger.info(
                DEVICE_UPDATE,
                "onStart srcId: $srcId"
            )
            startEvent.emitBy(srcId)
        }

        override fun onStartUpdate(
            srcId: String,
            serviceType: Int,
            newV: String,
            curV: String
        ) {
            Logger.info(
                DEVICE_UPDATE,
                "onStartUpdate srcId: $srcId"
            )
            startUpdateEvent.emitBy(
                DeviceStartUpdateInfo(
                    srcId,
                    serviceType,
                    newV,
                    curV
                )
            )
        }
    }

    data class CheckUpdateResult(
        val srcIdList: MutableList<String>?,
        val results: MutableList<DeviceUpdateInfo>?,
        val showDialog: Boolean,
        val onlyShowForceUpdate: Boolean
    )

    /**
     * 检测设备更新
     */
    suspend fun checkUpdate(device: CameraInfo, forceUpdate: Boolean = false): CheckUpdateResult {
        /**
         * The caller stays suspended until UpdateManager invokes the result lambda, which resumes
         * it with that result.
         */
        return suspendCoroutine { continuation ->
            deviceCheckUpdateRetryNumMap[device.srcId] = MAX_CHECK_UPDATE_RETRY_NUMBER
            UpdateManager.checkCameraUpdate(
                device.srcId,
                { result -> continuation.resume(result) },
                getDeviceUpdateServiceTypes(listOf(device)),
                forceUpdate
            )
        }
    }

    suspend fun checkCamerasUpdate(
        srcIdList: List<String>,
        cameraBeforeClearUGDateList: List<Int>?,
        forceUpdate: Boolean = false,
        showDialog: Boolean = false,
        onlyShowForceUpdate: Boolean = false
    ): CheckUpdateResult {
        return suspendCoroutine { continuation ->
            if (!onlyShowForceUpdate) {
                srcIdList.forEach {
                    deviceCheckUpdateRetryNumMap[it] = MAX_CHECK_UPDATE_RETRY_NUMBER
                }
            }
            UpdateManager.checkMultiCameraUpdate(
                srcIdList,
                { result -> continuation.resume(result) },
                cameraBeforeClearUGDateList,
                forceUpdate,
                showDialog
            )
        }
    }

    /**
     * 处理检测到的设备更新结果
     */
    internal fun handleCheckUpdateResult(result: CheckUpdateResult): Boolean {
        // Success needs both lists to be non-empty; any other result schedules a retry and returns
        // false.
        if (!result.srcIdList.isNullOrEmpty() && !result.results.isNullOrEmpty()) {
            for (item in result.results) {
                // Removing the entry stops further retries for a device that now has a result.
                deviceCheckUpdateRetryNumMap.remove(item.srcId)
                val camera = DeviceListManager.getInstance().findCamera(item.srcId, Int.MIN_VALUE)
                camera?.setCheckUpdateResult(item)
                val oldFlow = deviceUpdateInfoMap[item.srcId]
                if (oldFlow == null) {
                    deviceUpdateInfoMap[item.srcId] = MutableStateFlow<DeviceUpdateInfo?>(item)
                } else {
                    // The map is typed as StateFlow, so the value is cast back to MutableStateFlow
                    // to push the new info into the existing flow.
                    @Suppress("UNCHECKED_CAST")
                    (oldFlow as? MutableStateFlow<DeviceUpdateInfo?>)?.emitBy(item)
                }
            }
            return true
        }
        retryCheckUpdate(result)
        return false
    }

    private fun retryCheckUpdate(result: CheckUpdateResult) {
        // The map is empty when every device has a result or clearCheckUpdateRetryMap ran, so no
        // retry is scheduled.
        if (deviceCheckUpdateRetryNumMap.isEmpty()) {
            return
        }
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            delay(CHECK_UPDATE_RETRY_INTERVAL)
            // 只重试还有剩余次数的设备
            val retryList = deviceCheckUpdateRetryNumMap.filterValues { it > 0 }.keys.toList()
            retryList.forEach { srcId ->
                deviceCheckUpdateRetryNumMap[srcId] = (deviceCheckUpdateRetryNumMap[srcId] ?: 0) - 1
            }
            if (retryList.isNotEmpty()) {
                // A failed retry calls retryCheckUpdate again through handleCheckUpdateResult, so
                // the chain ends only when no device has retries left.
                handleCheckUpdateResult(
                    checkCamerasUpdate(retryList, null, false, result.showDialog, true)
                )
            }
        }
    }

    fun clearCheckUpdateRetryMap() {
        deviceCheckUpdateRetryNumMap.clear()
    }

    /**
     * The flow starts at null, so callers can collect before any check finishes; later results
     * replace the value in this same instance.
     */
    fun collectDeviceUpdateInfo(srcId: String): StateFlow<DeviceUpdateInfo?> {
        var flow = deviceUpdateInfoMap[srcId]
        if (flow == null) {
            flow = MutableStateFlow<DeviceUpdateInfo?>(null)
            deviceUpdateInfoMap[srcId] = flow
        }
        return flow
    }

    /**
     * 观测设备更新状态，如果不是状态通知而是信息通知，请使用[collectDeviceUpdateInfo]
     */
    fun collectDeviceUpdateStatus(
        deviceId: String,
        scope: CoroutineScope,
        observer: suspend (UpdateStatus) -> Unit
    ) {
        // Each device gets one wrapper, which is reused, but each call adds another collector on
        // the given scope.
        var deviceState = deviceUpdateStateMap[deviceId]
        if (deviceState == null) {
            deviceState = DeviceUpdateStatusLiveDataWrapper(deviceId)
            deviceUpdateStateMap[deviceId] = deviceState
        }
        deviceState.status.collect(scope, action = observer)
    }

    fun getDeviceUpdateStatus(deviceId: String): UpdateStatus? {
        val device = DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
        val wrapper = deviceUpdateStateMap[deviceId]
        // The wrapper's live value is used first, then the camera's converted state; the result is
        // null when neither the wrapper nor the camera exists.
        return wrapper?.status?.value ?: device?.convertUpdateState()
    }

    private val showUpdateNextTimeSet = HashSet<String>()

    fun setShowUpdateNextTime(cameraInfo: CameraInfo) {
        showUpdateNextTimeSet.add(cameraInfo.srcId)
    }

    fun isShowUpdateNextTime(srcId: String): Boolean {
        return showUpdateNextTimeSet.contains(srcId)
    }

    /**
     * Status starts as NO_UPDATE until the first read of the camera completes on IO.
     */
    class DeviceUpdateStatusLiveDataWrapper(deviceId: String) {
        val status = MutableStateFlow(UpdateStatus.NO_UPDATE)

        /**
         * If the camera is not found or has no converted state, status keeps its previous value.
         */
        val updateStatusEmitter: suspend () -> Unit = {
            DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
                ?.convertUpdateState()
                ?.let { status.emit(it) }
        }

        /**
         * Property initializers and init blocks run in the order they are declared, so
         * updateStatusEmitter must come before this block or it would still be null here.
         */
        init {
            CoroutineScope(Dispatchers.IO).launch {
                updateStatusEmitter.invoke()
            }
        }

        // 该设备有升级事件时刷新状态
        val job = CoroutineScope(Dispatchers.IO).launch {
            // Each event is mapped to its srcId so that one filter can match this wrapper's
            // device.
            merge(
                startEvent,
                startUpdateEvent.map { it.srcId },
                progressChangeEvent.map { it.first },
                downloadTimeoutEvent,
                installTimeoutEvent,
                failEvent.map { it.first },
                completeEvent
            ).filter { it == deviceId }
                .collect { updateStatusEmitter.invoke() }
        }

        suspend fun refresh() {
            updateStatusEmitter.invoke()
        }

        fun release() {
            // Only the event-listening job is cancelled; the one-off read started in init is not
            // tracked.
            job.cancel()
        }

        companion object {
            private const val TAG = "DeviceUpdateStatusLiveDataWrapper"
        }
    }

    suspend fun refreshUpdateStatus(deviceId: String) {
        // Does nothing when no one has collected this device's status yet.
        deviceUpdateStateMap[deviceId]?.refresh()
    }

    fun release() {
        deviceUpdateStateMap.values.forEach { it.release() }
        // After the map is cleared, the next collectDeviceUpdateStatus call creates a fresh
        // wrapper.
        deviceUpdateStateMap.clear()
        val cameras = DeviceListManager.getInstance().copyDevices()
        cameras?.takeIf { it.isNotEmpty() }?.forEach { cameraInfo ->
            runCatching {
                cameraInfo.cancelUpdateProgress()
                cameraInfo.removeUpdateCallback(callback)
            }
        }
    }

    fun updateCamera(cameraInfo: CameraInfo) {
        Logger.debug(DEVICE_UPDATE, "start camera update")
        // lastSyncTime is stamped only for cameras that support wakeup, and the same flag is
        // passed to startCameraUpdating.
        if (cameraInfo.supportsWakeup) {
            cameraInfo.lastSyncTime = System.currentTimeMillis()
        }
        // The listener is added before the update starts, so events raised once it begins reach
        // the shared flows.
        cameraInfo.addUpdateCallback(callback)
        cameraInfo.startCameraUpdating(cameraInfo.supportsWakeup)
    }

    fun getDeviceUpdateStatus(cameraInfo: CameraInfo): UpdateStatus? {
        // Works like the srcId overload but falls back to the camera that was passed in, without a
        // device-list lookup.
        val wrapper = deviceUpdateStateMap[cameraInfo.srcId]
        return wrapper?.status?.value ?: cameraInfo.convertUpdateState()
    }
}
