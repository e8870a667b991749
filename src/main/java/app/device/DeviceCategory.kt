package app.device

import com.privarex.devicecomponents.CameraInfo

/**
 * How a device's sessions are organised: one stream per channel (NVR or multi-lens), a sleeping
 * device that must be woken first (low power, doorbell), or a standalone camera.
 */
sealed class DeviceCategory {
    object Standalone : DeviceCategory()
    object MultiChannel : DeviceCategory()
    object Sleep : DeviceCategory()

    fun isMultiChannel(): Boolean = this is MultiChannel

    fun isSleepDevice(): Boolean = this is Sleep
}

object P2PSessionImpl {
    fun getCategory(camera: CameraInfo): DeviceCategory = when {
        camera.isNVRDevice || hasMultipleChannels(camera, false) -> DeviceCategory.MultiChannel
        camera.isLowPower || camera.isDoorbell -> DeviceCategory.Sleep
        else -> DeviceCategory.Standalone
    }
}
