package app.device

import com.privarex.devicecomponents.CameraInfo
import app.device.deviceModel as kindOf

/** What kind of device a camera is (its DeviceModel). */
object DeviceCapabilities {
    @JvmStatic
    fun getDeviceModel(cameraInfo: CameraInfo): DeviceModel = cameraInfo.kindOf
}
