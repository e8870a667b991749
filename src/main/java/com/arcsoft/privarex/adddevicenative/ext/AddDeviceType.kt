/*
 * Lists the device kinds in the add-device flow, each with a string key. The companion maps a key
 * back to its constant and lists all keys in declaration order. It also classifies a CameraInfo by
 * testing predicates in a fixed order, where the first match wins. Reordering the branches changes
 * which type a camera that matches several predicates gets.
 */
package com.arcsoft.privarex.adddevicenative.ext

import device.isDoorbellCamera
import device.isDrivingRecorderCamera
import device.isFakeThreeChannelCamera
import device.isFourChannelCamera
import app.device.isGunBall
import app.device.isPetFeeder2
import device.isScreenCamera
import device.isSpecialThreeChannelCamera
import device.isThermalImagingCamera
import device.isThreeChannelCamera

import com.arcsoft.privarex.AppSetting
import com.privarex.devicecomponents.CameraInfo

import java.util.Locale

enum class AddDeviceType(val type: String) {
    ADDDEVICE_TYPE_IPC("ipc"),
    ADDDEVICE_TYPE_LPCCAM("LPCCam"),
    ADDDEVICE_TYPE_DOORBELL("doorbell"),
    ADDDEVICE_TYPE_G4("G4"),
    ADDDEVICE_TYPE_NVR("NVR"),
    ADDDEVICE_TYPE_FEEDER("feeder"),
    ADDDEVICE_TYPE_DRIVINGRECORDER("drivingRecorder"),
    ADDDEVICE_TYPE_THERMALIMAGING("ThermalImaging"),
    ADDDEVICE_TYPE_GUN_BALL("GunBall"),
    ADDDEVICE_TYPE_GUN_BALL_LOWPOWER("LPCCamGunball"),
    ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA("3ChannelCamera"),
    ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA("4ChannelCamera"),
    ADDDEVICE_TYPE_SCREEN("ScreenCamera"),
    ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA("3ChannelCamera2"),
    ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA("5ChannelCamera"),
    ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA("5ChannelCamera2"),
    ADDDEVICE_TYPE_LOCAL_DIRECT("本地直连");

    companion object {
        /**
         * Returns null for a null or unknown key, and the match is case-sensitive, so "IPC" finds
         * nothing while "ipc" finds ADDDEVICE_TYPE_IPC.
         */
        fun findByType(type: String?): AddDeviceType? {
            return values().firstOrNull { it.type == type }
        }

        fun getAddDeviceTypeByCamera(camera: CameraInfo): AddDeviceType {
            // Both conditions must hold, and the mode check ignores case: a mode of "G4Mode"
            // lowercases to "g4mode" and matches, but a G4-capable camera under any mode without
            // "g4" falls through to the later checks.
            if (camera.isSupportG4NetWork() && AppSetting.addDeviceMode.lowercase(Locale.getDefault()).contains("g4")) {
                return ADDDEVICE_TYPE_G4
            } else if (camera.isFakeThreeChannelCamera()) {
                return ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA
            } else if (camera.isSpecialThreeChannelCamera()) {
                return ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA
            } else if (camera.isFourChannelCamera()) {
                return ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA
            } else if (camera.isDoorbellCamera()) {
                return ADDDEVICE_TYPE_DOORBELL
            } else if (camera.isDrivingRecorderCamera()) {
                return ADDDEVICE_TYPE_DRIVINGRECORDER
            } else if (camera.isThreeChannelCamera()) {
                return ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA
            } else if (camera.isSpecialThreeChannelCamera()) {
                return ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA
            } else if (camera.isFakeThreeChannelCamera()) {
                return ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA
            } else if (camera.isScreenCamera()) {
                return ADDDEVICE_TYPE_SCREEN
            } else if (camera.isNVRDevice()) {
                return ADDDEVICE_TYPE_NVR
            } else if (camera.isLowPower()) {
                return ADDDEVICE_TYPE_LPCCAM
            } else if (camera.isPetFeeder2) {
                return ADDDEVICE_TYPE_FEEDER
            } else if (camera.isThermalImagingCamera()) {
                return ADDDEVICE_TYPE_THERMALIMAGING
            } else if (camera.isGunBall) {
                return if (camera.isLowPower()) ADDDEVICE_TYPE_GUN_BALL_LOWPOWER else ADDDEVICE_TYPE_GUN_BALL
            } else {
                // Reached only when no predicate above matched.
                return ADDDEVICE_TYPE_IPC
            }
        }

        fun getAddDeviceTypeStringList(): List<String> {
            return values().map { it.type }
        }
    }
}
