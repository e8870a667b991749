package camera

import app.device.CameraInfoUtils
import com.privarex.devicecomponents.CameraInfo

/** The camera runs on its battery (a low-power camera that reports a battery). */
fun CameraInfo.isBatteryPowered(): Boolean = isLowPower && isSupportBattery

/** A battery camera with a light of its own (its bitrate is not shown on the live page). */
val CameraInfo.isBatteryLight: Boolean
    get() = isBatteryPowered() && isSupportLightControl

/** The camera records to its SD card only (a driving recorder): its live page opens on the card's recordings. */
val CameraInfo.isPureSdCardDevice: Boolean
    get() = CameraInfoUtils.isDrivingRecorder(this)
