/*
 * Maps a camera's reported status to the app's update state and builds the update service types to
 * ask for a list of devices. Cameras offline for an update are judged by a time stored per srcId
 * in an encrypted preference store.
 */
package com.arcsoft.closeli.utils.ex

import app.device.UpdateStatus
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.utils.EncryptPreference
import com.privarex.devicecomponents.CameraInfo

/**
 * Created on first access, not when the file loads.
 */
private val spCameraConfig: EncryptPreference by lazy {
    EncryptPreference.getInstance(IPCamApplication.getContext(), "CameraConfig")
}

fun CameraInfo.convertUpdateState(): UpdateStatus {
    return when (cameraStatus) {
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateIsDowning -> UpdateStatus.DOWNLOADING
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateInstalling -> UpdateStatus.INSTALLING
        CameraInfo.CameraStatus.CLDeviceInfoStatusOffByUpdate -> {
            // With no stored time the default -1 is below any current time, so the camera counts
            // as OFFLINE_TIMEOUT.
            val time = spCameraConfig.getLong(srcId, -1L)
            if (time < System.currentTimeMillis()) {
                UpdateStatus.OFFLINE_TIMEOUT
            } else {
                UpdateStatus.PASSIVE_UPDATING
            }
        }
        CameraInfo.CameraStatus.CLDeviceInfoStatusHasUpdate -> UpdateStatus.UPDATABLE
        else -> {
            // Any other status falls back to hasAllowUpdate.
            if (hasAllowUpdate()) {
                UpdateStatus.UPDATABLE
            } else {
                UpdateStatus.NO_UPDATE
            }
        }
    }
}

fun getDeviceUpdateServiceTypes(devices: List<CameraInfo>): List<Int> {
    // Types 5 and 6 follow in the order first found: a 4G-only device before a Wi-Fi-module one
    // gives [1, 2, 3, 6, 5].
    val types = arrayListOf(1, 2, 3)
    // 有设备支持 wifi 模组升级时加入类型 5，支持 4G 网络时加入类型 6
    devices.forEach {
        if (it.isSupportWifiModuleUpdate && !types.contains(5)) {
            types.add(5)
        }
        if (it.isSupportG4NetWork && !types.contains(6)) {
            types.add(6)
        }
    }
    return types
}

