/*
 * Turns each device SDK callback into an event on one of DeviceEventDispatcher's shared flows, so
 * the rest of the app can listen to flows instead of implementing DeviceCallback. Most callbacks
 * log the call, sometimes prepare the CameraInfo first, and then pass it on with emitBy. Battery
 * callbacks run setupBatteryInfo on the info before sending it. Many callbacks send the result of
 * refreshCameraInfo, while a few send the raw argument. Three callbacks drop some events:
 * offByUpdate, turnOffDevice and serviceChange. onLineDevice also stores a new relay address
 * before it sends its event.
 */
package com.arcsoft.privarex.device

import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.debug.CriticalLogWriter
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.MessageOnline
import com.v3.clsdk.model.XmppUpdateResponse
import device.CameraListener
import app.device.DeviceState
import app.device.setupBatteryInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.tcpbuffer.SessionRouter

/**
 * Holds no fields, so any number of instances behave the same and all feed the same
 * DeviceEventDispatcher flows.
 */
class DeviceEventCallBack : DeviceCallback {
    override fun addDevice(deviceId: String) {
        Logger.d("DeviceEventDispatcher", "DeviceEventDispatcher#addDevice- $deviceId")
        DeviceEventDispatcher.addDeviceEvent.emitBy(deviceId)
    }

    /**
     * Each call builds a new CoroutineScope, so the launched job has no owner and nothing here can
     * cancel it.
     */
    override fun addDeviceError(addDevice: JSONObject?) {
        // tryEmit does not suspend, so an error no collector can take at once is dropped. A null
        // error is sent as is.
        CoroutineScope(Dispatchers.IO).launch {
            DeviceEventDispatcher.addDeviceErrorEvent.tryEmit(addDevice)
        }
    }

    override fun batteryStatusChange(
        status: CameraListener.CameraEvent?,
        info: CameraInfo,
        active: MessageDoorbellActive?
    ) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#batteryStatusChange- ${info.getName()} - ${info.getSrcId()} - $status"
        )
        // apply runs setupBatteryInfo on the caller's object and returns that same object, so
        // listeners receive the changed input.
        DeviceEventDispatcher.batteryInfoChangeEvent.emitBy(info.apply { setupBatteryInfo() })
    }

    override fun cellFull(info: CameraInfo, active: MessageDoorbellActive?) {
        // cellFull and cellLow share batteryInfoChangeEvent with batteryStatusChange, so a
        // listener cannot tell which callback fired except from the info's own state.
        DeviceEventDispatcher.batteryInfoChangeEvent.emitBy(info.apply { setupBatteryInfo() })
    }

    override fun cellLow(info: CameraInfo, active: MessageDoorbellActive?) {
        DeviceEventDispatcher.batteryInfoChangeEvent.emitBy(info.apply { setupBatteryInfo() })
    }

    override fun downloadProgress(info: CameraInfo) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#downloadProgress- ${info.getName()} - ${info.getSrcId()} - ${info.getUpdatingProgress()}"
        )
        // The value sent is whatever refreshCameraInfo returns, not necessarily the info argument
        // itself.
        DeviceEventDispatcher.downloadProgressEvent.emitBy(DeviceEventDispatcher.refreshCameraInfo(info))
    }

    override fun getCameraListError(errorConde: Long) {
        DeviceEventDispatcher.getCameraListErrorEvent.emitBy(errorConde)
    }

    override fun isCameraBusy(info: CameraInfo) {
        DeviceEventDispatcher.cameraBusyEvent.emitBy(DeviceEventDispatcher.refreshCameraInfo(info))
    }

    override fun magicZoom(info: CameraInfo) {
        DeviceEventDispatcher.magicZoomEvent.emitBy(DeviceEventDispatcher.refreshCameraInfo(info))
    }

    override fun notifyDeviceChange(cameraList: MutableList<CameraInfo>?, source: CameraDataSource?) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#notifyDeviceChangeEvent- ${cameraList}, $source"
        )
        // A null list skips the battery setup, but the pair is still sent with a null first
        // element.
        cameraList?.forEach {
            it.setupBatteryInfo()
        }
        DeviceEventDispatcher.notifyDeviceChangeEvent.emitBy(Pair(cameraList, source))
    }

    override fun offByUpdate(serialNumber: String?, updating: Boolean) {
        // Only calls with updating set to true get through, so every pair on offByUpdateEvent
        // carries true.
        if (!updating) {
            return
        }
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#offByUpdate- $serialNumber, $updating"
        )
        DeviceEventDispatcher.offByUpdateEvent.emitBy(Pair(serialNumber, updating))
    }

    override fun offLineDevice(info: CameraInfo, force: Boolean) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#offLineDevice- ${info.getName()} - ${info.getSrcId()}"
        )
        DeviceEventDispatcher.offLineEvent.emitBy(Pair(DeviceEventDispatcher.refreshCameraInfo(info), force))
    }

    override fun onCameraMessage(
        event: CameraListener.CameraEvent?,
        data: Any?,
        params: MutableMap<String, String>?
    ) {
        // Sends event, data and params together without logging or changing them.
        DeviceEventDispatcher.cameraMessageEvent.emitBy(Triple(event, data, params))
    }

    override fun onLineDevice(info: CameraInfo, data: Any?) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#onLineDevice- ${info.getName()} - ${info.getSrcId()} - $data"
        )
        (data as? MessageOnline)?.let {
            // Re-route the sessions when the device reports a different relay address
            if (info.getRelayServerHost() != it.ip || info.getRelayServerPort() != it.port) {
                // Passes the new ip, port and wssUrl to SessionRouter for all modes of this device
                // and channel.
                SessionRouter.getInstance().updateRelayIPAndPortForAllModes(
                    info.getSrcId(), info.getShareId(), it.ip, it.port,
                    info.getChannelNo(), it.wssUrl
                )
            }
            // These setters run after the comparison above on purpose: if they ran first, the host
            // and port would always match and the sessions would never be re-routed.
            info.apply {
                setRelayServerHost(it.ip)
                setRelayServerPort(it.port)
                DeviceListManager.getInstance().updateDeviceInternal(this, false)
            }
        }
        // The critical log entry is written on every online call, whether or not data is a
        // MessageOnline.
        CriticalLogWriter.append("设备上线, deviceId=${info.getSrcId()}")
        // data is sent whatever its type, so listeners have to check for MessageOnline themselves.
        DeviceEventDispatcher.onLineEvent.emitBy(Pair(DeviceEventDispatcher.refreshCameraInfo(info), data))
    }

    override fun removeDevice(serialNumber: String, shareId: String, isSharing: Boolean) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#removeDevice- $serialNumber, $shareId, $isSharing"
        )
        DeviceEventDispatcher.removeDeviceEvent.emitBy(Triple(serialNumber, shareId, isSharing))
    }

    override fun serviceChange(info: CameraInfo) {
        // GlobalCoroutineExceptionHandler is the scope's context, so an exception thrown inside
        // this job goes to that handler, and the work runs on the IO dispatcher.
        CoroutineScope(GlobalCoroutineExceptionHandler).launch(Dispatchers.IO) {
            info.let {
                // Cameras for which isMobile() is false are dropped here. tryEmit does not
                // suspend, so an element no collector can take at that moment is lost.
                if (it.isMobile()) DeviceEventDispatcher.serviceChangeEvent.tryEmit(it)
            }
        }
    }

    override fun sleepOn(info: CameraInfo, active: MessageDoorbellActive?) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#sleepOn- $info, $active"
        )
        // Unlike most callbacks here, the raw info is sent without refreshCameraInfo.
        DeviceEventDispatcher.sleepOnEvent.emitBy(Pair(info, active))
    }

    override fun turnOffDevice(info: CameraInfo) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#turnOffDevice- ${info.getName()} - ${info.getSrcId()}"
        )
        // convertCurrentState can return null, and a null state drops the event just as UPDATING
        // does.
        val currentState = info.convertCurrentState()
        // A device going off while updating is not reported as turned off
        if (currentState == null || currentState == DeviceState.UPDATING) return
        DeviceEventDispatcher.turnOffEvent.emitBy(DeviceEventDispatcher.refreshCameraInfo(info))
    }

    override fun turnOnDevice(info: CameraInfo) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#turnOnDevice- ${info.getName()} - ${info.getSrcId()}"
        )
        DeviceEventDispatcher.turnOnEvent.emitBy(DeviceEventDispatcher.refreshCameraInfo(info))
    }

    override fun updateAlarmStatus(info: CameraInfo, status: String) {
        // The alarm status string is sent unchanged and unparsed.
        DeviceEventDispatcher.alarmWhistleEvent.emitBy(Pair(info, status))
    }

    override fun updateSubDeviceCount(sn: String?, count: Int) {
        // sn can be null and is sent as it is; count is not range-checked.
        DeviceEventDispatcher.updateSubDeviceCountEvent.emitBy(Pair(sn, count))
    }

    override fun updatingCamera(info: CameraInfo, response: XmppUpdateResponse) {
        // The update response is paired with the refreshed info.
        DeviceEventDispatcher.updatingCameraEvent.emitBy(Pair(DeviceEventDispatcher.refreshCameraInfo(info), response))
    }

    override fun updatingLightStatus(info: CameraInfo, status: Int) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#updatingLightStatus- $info, $status"
        )
        // info is sent without refreshCameraInfo, unlike updatingStatus below.
        DeviceEventDispatcher.updatingLightStatusEvent.emitBy(Pair(info, status))
    }

    override fun updatingStatus(info: CameraInfo, status: Int) {
        Logger.d(
            "DeviceEventDispatcher",
            "DeviceEventDispatcher#updatingStatus- ${info.getName()} - $status"
        )
        // The event is sent before the map write below is queued, so a listener reading
        // deviceUpdateStatusMap right away may still see the old status.
        DeviceEventDispatcher.updatingStatusChangeEvent.emitBy(Pair(DeviceEventDispatcher.refreshCameraInfo(info), status))
        // launch on Dispatchers.Main queues the block, so the map write happens on the main thread
        // after this method returns.
        CoroutineScope(Dispatchers.Main).launch {
            // The map is keyed by srcId, so a new status for the same device replaces the old one.
            info.let { IPCamApplication.getApplication().deviceUpdateStatusMap[it.getSrcId()] = status }
        }
    }

    override fun wifiSignalChange(info: CameraInfo, active: MessageDoorbellActive?) {
        // info is sent unrefreshed and without setupBatteryInfo, and active is ignored.
        DeviceEventDispatcher.wifiInfoChangeEvent.emitBy(info)
    }
}
