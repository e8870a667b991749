/*
 * Collects device events from across the app into one object and hands them out again. Each kind
 * of event has its own MutableSharedFlow with no replay and no buffer. An event emitted while
 * nothing collects it is dropped, and emitters suspend until every current collector has received
 * it. collectAllEvent forwards every flow to a DeviceCallback. Per-device status lives in
 * deviceStateMap as DeviceStatusLiveDataWrapper entries. Each entry keeps a StateFlow that is
 * recomputed from DeviceListManager or switched directly by update events. The getDeviceStatus
 * overloads read that value and fall back to the camera list.
 */
package com.arcsoft.privarex.device

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import device.CameraListener.CameraEvent
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.isDeviceInitializing
import com.privarex.common.entity.DeviceTransparentMessage
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppUpdateResponse
import device.CameraListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.device.DeviceState
import java.util.concurrent.ConcurrentHashMap

/**
 * 这里包含了设备状态的综合管理，设备错误信息推送的统一管理
 * 这里不要做过多的逻辑处理，放到最外层自己做
 */
object DeviceEventDispatcher {
    private const val TAG = "DeviceEventDispatcher"
    /**
     * Map key used when collectDeviceStatus gets a null deviceId, so every observer that is not
     * tied to a device shares one wrapper.
     */
    private const val OBSERVE_ALL_DEVICE_STATE = "KEY_OBSERVE_ALL_DEVICE_STATE"

    /*
* 设备上线
* */
    val onLineEvent = MutableSharedFlow<Pair<CameraInfo, Any?>>()

    /*
* 设备离线
* */
    val offLineEvent = MutableSharedFlow<Pair<CameraInfo, Boolean>>()

    /*
    * 门铃睡眠
    * */
    val sleepOnEvent = MutableSharedFlow<Pair<CameraInfo, MessageDoorbellActive?>>()

    /*
    * 摄像头开机
    * */
    val turnOnEvent = MutableSharedFlow<CameraInfo>()

    /**
     * 摄像头关机
     */
    val turnOffEvent = MutableSharedFlow<CameraInfo>()

    val addDeviceEvent = MutableSharedFlow<String>()

    /**
     * serialId, srcId, success
     */
    val removeDeviceEvent = MutableSharedFlow<Triple<String?, String?, Boolean>>()

    /**
     * 服务号变动
     */
    val serviceChangeEvent = MutableSharedFlow<CameraInfo>()

    val updatingCameraEvent = MutableSharedFlow<Pair<CameraInfo?, XmppUpdateResponse?>>()

    /**
     * The Int status may be null; collectAllEvent passes null on as 0, while wrappers map it
     * through DeviceStatusResponser.onUpdatingStatusChange.
     */
    val updatingStatusChangeEvent = MutableSharedFlow<Pair<CameraInfo?, Int?>>()

    val updatingLightStatusEvent = MutableSharedFlow<Pair<CameraInfo?, Int>>()

    val downloadProgressEvent = MutableSharedFlow<CameraInfo>()

    val batteryInfoChangeEvent = MutableSharedFlow<CameraInfo>()

    val wifiInfoChangeEvent = MutableSharedFlow<CameraInfo>()

    //报警音点击事件
    val alarmWhistleEvent = MutableSharedFlow<Pair<CameraInfo, String>>()

    /**
     * Carries the event type, a payload and a string map; the map's "deviceId" entry is matched by
     * filterDeviceMessage for IotDeviceOperation events.
     */
    val cameraMessageEvent = MutableSharedFlow<Triple<CameraEvent?, Any?, Map<String, String>?>>()

    val magicZoomEvent = MutableSharedFlow<CameraInfo?>()

    val cameraBusyEvent = MutableSharedFlow<CameraInfo?>()

    val addDeviceErrorEvent = MutableSharedFlow<JSONObject?>()

    val notifyDeviceChangeEvent =
        MutableSharedFlow<Pair<List<CameraInfo>?, CameraDataSource?>>()

    val updateSubDeviceCountEvent = MutableSharedFlow<Pair<String?, Int>>()

    val getCameraListErrorEvent = MutableSharedFlow<Long>()

    /**
     * Pairs a deviceId with a flag; wrappers with that exact deviceId switch to OFF when the flag
     * is true and ON when it is false.
     */
    val offByUpdateEvent = MutableSharedFlow<Pair<String?, Boolean>>()

    /**
     * Looks up the stored camera by srcId and channelNo. If the stored camera is not equal to the
     * argument, it is updated from the argument with parse and the list is saved, and the stored
     * instance is returned so callers keep the shared object. If no camera is found, the argument
     * comes back unchanged.
     */
    internal fun refreshCameraInfo(cameraInfo: CameraInfo): CameraInfo {
        return DeviceListManager.getInstance().findCamera(cameraInfo.srcId, cameraInfo.channelNo)
            ?.let { current ->
                if (cameraInfo != current) {
                    current.parse(cameraInfo)
                    DeviceListManager.getInstance().saveDevices()
                }
                current
            } ?: cameraInfo
    }

    /**
     * Each flow gets its own collector in the given scope, so a slow callback on one flow does not
     * hold up the others, and cancelling that scope stops them all.
     */
    fun collectAllEvent(coroutineScope: CoroutineScope, callBack: DeviceCallback): Job = coroutineScope.run {
        launch { onLineEvent.collect { callBack.onLineDevice(it.first, it.second) } }
        launch { offLineEvent.collect { callBack.offLineDevice(it.first, it.second) } }
        // This flow and updatingLightStatusEvent go through the project's collect extension with
        // Dispatchers.Main instead of a plain launch.
        sleepOnEvent.collect(coroutineScope, Dispatchers.Main) { callBack.sleepOn(it.first, it.second) }
        launch { turnOnEvent.collect { callBack.turnOnDevice(it) } }
        launch { turnOffEvent.collect { callBack.turnOffDevice(it) } }
        launch { addDeviceEvent.collect { callBack.addDevice(it) } }
        launch { removeDeviceEvent.collect { callBack.removeDevice(it.first, it.second, it.third) } }
        launch { serviceChangeEvent.collect { callBack.serviceChange(it) } }
        launch { updatingCameraEvent.collect { callBack.updatingCamera(it.first, it.second) } }
        // A null status reaches the callback as 0.
        launch { updatingStatusChangeEvent.collect { callBack.updatingStatus(it.first, it.second ?: 0) } }
        updatingLightStatusEvent.collect(coroutineScope, Dispatchers.Main) { callBack.updatingLightStatus(it.first, it.second) }

        launch { downloadProgressEvent.collect { callBack.downloadProgress(it) } }
        // Battery and Wi-Fi callbacks get only the CameraInfo, with null for their other
        // arguments.
        launch { batteryInfoChangeEvent.collect { callBack.batteryStatusChange(null, it, null) } }
        launch { wifiInfoChangeEvent.collect { callBack.wifiSignalChange(it, null) } }
        launch { alarmWhistleEvent.collect { callBack.updateAlarmStatus(it.first, it.second) } }
        launch { cameraMessageEvent.collect { callBack.onCameraMessage(it.first, it.second, it.third) } }
        Logger.log(TAG, "DeviceEventDispatcher#collectAllEvent- start collect notifyDeviceChangeEvent")
        launch { notifyDeviceChangeEvent.collect { callBack.notifyDeviceChange(it.first, it.second) } }
        launch { magicZoomEvent.collect { callBack.magicZoom(it) } }
        launch { cameraBusyEvent.collect { callBack.isCameraBusy(it) } }
        launch { addDeviceErrorEvent.collect { callBack.addDeviceError(it) } }
        launch { updateSubDeviceCountEvent.collect { callBack.updateSubDeviceCount(it.first, it.second) } }
        launch { getCameraListErrorEvent.collect { callBack.getCameraListError(it) } }
        launch { offByUpdateEvent.collect { callBack.offByUpdate(it.first, it.second) } }
    }

    /**
     * Holds at most one wrapper per deviceId (or per OBSERVE_ALL_DEVICE_STATE), so observers of
     * the same device share one set of event collectors.
     */
    private val deviceStateMap: ConcurrentHashMap<String, DeviceStatusLiveDataWrapper> = ConcurrentHashMap()

    /** One callback, so registering again (a new device list after logout) adds no second one. */
    private val deviceEventCallBack = DeviceEventCallBack()

    /**
     * Runs on first use of the object, so the listener is registered before any flow here is read.
     */
    init {
        Logger.log(TAG, "DeviceEventDispatcher- register callback")
        this.initDeviceEventCallBack()
    }

    /**
     * Creates the wrapper for the key on first request and reuses it afterwards. Collection runs
     * in the owner's lifecycleScope, so this observer's collector goes away with the owner, while
     * the wrapper stays in the map.
     */
    fun collectDeviceStatus(
        deviceId: String?,
        lifecycleOwner: LifecycleOwner,
        collector: (status: DeviceState) -> Unit,
    ) {
        val key = deviceId ?: OBSERVE_ALL_DEVICE_STATE
        var liveData = deviceStateMap[key]
        if (liveData == null) {
            liveData = DeviceStatusLiveDataWrapper(deviceId = deviceId)
            deviceStateMap[key] = liveData
        }
        Logger.log(TAG, "DeviceEventDispatcher#collectDeviceStatus- deviceId=$deviceId, liveData=$liveData, value=${liveData.status.value}")
        liveData.status.collect(lifecycleOwner.lifecycleScope) { collector(it) }
    }

    /**
     * Passes on only IotDeviceOperation events whose payload is a DeviceTransparentMessage, so the
     * cast in the block matches the filter. A null map reaches the block as an empty map.
     */
    fun collectTransparentWebSocketMessage(scope: CoroutineScope, block: suspend (DeviceTransparentMessage, Map<String, String>) -> Unit) {
        cameraMessageEvent
            .filter { it.first == CameraEvent.IotDeviceOperation && it.second is DeviceTransparentMessage }
            .collect(scope) { block(it.second as DeviceTransparentMessage, it.third.orEmpty()) }
    }

    /**
     * Status holder for one device, or for all devices when deviceId is null. In that case
     * refreshStatus always settles on ONLINE.
     */
    class DeviceStatusLiveDataWrapper(
        val deviceId: String?,
    ) {
        companion object {
            private const val TAG = "DeviceStatusLiveDataWrapper"
        }

        /**
         * Starts at ONLINE; refreshStatus in init replaces it at once if the camera list says
         * otherwise.
         */
        val status: MutableStateFlow<DeviceState> = MutableStateFlow(DeviceState.ONLINE)
        val job: Job

        init {
            this.refreshStatus()
            // The collectors run in their own scope on Dispatchers.Default, separate from any
            // lifecycle that observes status.
            job = CoroutineScope(Dispatchers.Default).launch {
                Logger.log(TAG, "DeviceStatusLiveDataWrapper- start to collect onLineEvent")
                // Online, offline, turn-on and turn-off events only trigger a recompute from the
                // camera list; the event's own data is not used as the new state.
                onLineEvent.filter { it.first.srcId == deviceId }
                    .collect(this) { refreshStatus() }
                Logger.log(TAG, "DeviceStatusLiveDataWrapper- start to collect offLineEvent")
                offLineEvent.filter { it.first.srcId == deviceId }
                    .collect(this) { refreshStatus() }
                Logger.log(TAG, "DeviceStatusLiveDataWrapper- start to collect turnOnEvent")
                turnOnEvent.filter { it.srcId == deviceId }
                    .collect(this) { refreshStatus() }
                Logger.log(TAG, "DeviceStatusLiveDataWrapper- start to collect turnOffEvent")
                turnOffEvent.filter { it.srcId == deviceId }
                    .collect(this) { refreshStatus() }
                // A null camera matches every wrapper, and a null response is ignored. For
                // example, progress 40 gives UPDATING and progress 100 gives ON, but ON still
                // passes through switchDeviceStatus, so an OFFLINE device stays OFFLINE.
                updatingCameraEvent.filter { it.first == null || it.first?.srcId == deviceId }
                    .collect(this) { event ->
                        event.second?.let { response ->
                            switchDeviceStatus(status.value, if (response.progress >= 100) DeviceState.ON else DeviceState.UPDATING)
                        }
                    }
                // Event types other than the IoT and doorbell-sleep ones pass for every wrapper
                // and cause a recompute.
                cameraMessageEvent.filter { filterDeviceMessage(it, deviceId) }
                    .collect(this) { refreshStatus() }

                // Matches a null camera, this device, or the device whose srcId equals the one
                // DeviceListManager.findByDoorBellDevicesSrcId returns for this deviceId.
                updatingStatusChangeEvent.filter {
                    it.first == null ||
                            it.first?.srcId == deviceId ||
                            (!deviceId.isNullOrEmpty() && DeviceListManager.getInstance().findByDoorBellDevicesSrcId(deviceId)?.srcId == it.first?.srcId)
                }
                    .collect(this) {
                        // A null result from onUpdatingStatusChange leaves the status unchanged.
                        DeviceStatusResponser.onUpdatingStatusChange(it.first, it.second)
                            ?.let { ds -> switchDeviceStatus(status.value, ds) }
                    }
                offByUpdateEvent.filter { it.first == deviceId }
                    .collect(this) { switchDeviceStatus(status.value, if (it.second) DeviceState.OFF else DeviceState.ON) }
            }
        }

        /**
         * IoT operations need a DeviceTransparentMessage payload and a map "deviceId" equal to
         * this wrapper's id. Doorbell sleep on/off need the MessageDoorbellActive deviceId to
         * match, and any other payload type gives false. Every other event type, null included,
         * returns true.
         */
        internal suspend fun filterDeviceMessage(it: Triple<CameraEvent?, Any?, Map<String, String>?>, deviceId: String?): Boolean {
            return when (it.first) {
                CameraEvent.IotDeviceOperation -> withContext(Dispatchers.Default) {
                    val message = it.second as? DeviceTransparentMessage
                    message != null && it.third?.get("deviceId") == deviceId
                }

                CameraEvent.DoorbellSleepOn,
                CameraEvent.DoorbellSleepOff,
                    -> (it.second as? MessageDoorbellActive)?.let { msg -> msg.deviceId == deviceId } ?: false

                else -> true
            }
        }

        /**
         * Takes the state from the camera found with channel Int.MIN_VALUE. A null deviceId or a
         * missing camera gives ONLINE. The flow is only written when the value changes, so
         * repeated refreshes do not re-notify collectors.
         */
        fun refreshStatus() {
            val newStatus = deviceId?.let {
                DeviceListManager.getInstance().findCamera(it, Int.MIN_VALUE)?.convertCurrentState()
            } ?: DeviceState.ONLINE

            if (newStatus != status.value) {
                Logger.log(TAG, "DeviceStatusLiveDataWrapper#refreshStatus- $deviceId - from ${status.value} to $newStatus")
                status.emitBy(newStatus)
            }
        }

        /**
         * An OFFLINE device told ON or OFF stays OFFLINE, while other new states such as UPDATING
         * replace it. Any OFFLINE result for a device that isDeviceInitializing reports becomes
         * Initializing. For example, old OFFLINE plus new ON, while initializing, gives
         * Initializing. The result is emitted without comparing it to the current value.
         */
        fun switchDeviceStatus(oldStatus: DeviceState?, newStatus: DeviceState) {
            var ds = if (oldStatus == DeviceState.OFFLINE && (newStatus == DeviceState.ON || newStatus == DeviceState.OFF)) {
                DeviceState.OFFLINE
            } else {
                newStatus
            }
            if (deviceId != null && ds == DeviceState.OFFLINE && isDeviceInitializing(deviceId)) {
                ds = DeviceState.Initializing
            }
            Logger.log(TAG, "DeviceStatusLiveDataWrapper#switchDeviceStatus- oldStatus=$oldStatus, newStatus=$newStatus, result=$ds")
            status.emitBy(ds)
        }
    }

    /**
     * Tries three sources in order: the wrapper's value (present only after collectDeviceStatus
     * was called with this id), then the camera list, then Initializing or OFFLINE. The result is
     * therefore never null in practice.
     */
    fun getDeviceStatus(deviceId: String): DeviceState? {
        return deviceStateMap[deviceId]?.status?.value
            ?: (DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)?.convertCurrentState()
                ?: if (isDeviceInitializing(deviceId)) DeviceState.Initializing else DeviceState.OFFLINE)
    }

    /**
     * Asks the cloud which AI events (birds, faces) it recommends for the app's language; those it
     * offers join the event lists' type filter (LoadRecommendEventsAction).
     */
    suspend fun getRecommendEventList() = com.arcsoft.privarex.dhmain.viewholder.LoadRecommendEventsAction().execute()

    /**
     * Includes the shared all-device wrapper, which recomputes to ONLINE.
     */
    fun refreshAllDeviceStatus() {
        deviceStateMap.values.forEach { it.refreshStatus() }
    }

    /**
     * Does nothing when no observer has created a wrapper for this id.
     */
    fun refreshDeviceStatus(deviceId: String) {
        deviceStateMap[deviceId]?.refreshStatus()
    }

    /**
     * An UPDATING value in the wrapper is ignored in favour of the given camera's own state, as is
     * a missing wrapper.
     */
    fun getDeviceStatus(cameraInfo: CameraInfo): DeviceState {
        return deviceStateMap[cameraInfo.srcId]
            ?.status
            ?.value
            ?.takeIf { it != DeviceState.UPDATING }
            ?: cameraInfo.convertCurrentState()
    }

    /**
     * Passes the same deviceEventCallBack instance each time, including the call from init.
     */
    fun initDeviceEventCallBack() {
        DeviceListManager.getInstance()
            .addDeviceListener(deviceEventCallBack)
    }
}
