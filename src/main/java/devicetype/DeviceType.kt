package devicetype

import app.device.CameraInfoUtils
import com.privarex.devicecomponents.CameraInfo

/** What a device is, as the playback page tells its banners apart: a camera (over Wi-Fi or a SIM card) or an NVR. */
sealed class DeviceType {
    open fun isCellular(): Boolean = false

    class Camera(private val cellular: Boolean) : DeviceType() {
        override fun isCellular() = cellular
    }

    object Nvr : DeviceType()
}

object DeviceTypeResolver {
    fun resolve(cameraInfo: CameraInfo): DeviceType =
        if (cameraInfo.isNVRDevice) DeviceType.Nvr else DeviceType.Camera(cameraInfo.isG4IOTCamera)
}

object DeviceTypeChecker {
    /** A device that reports where it is (a driving recorder): its pages show the map. */
    fun isLocationDevice(cameraInfo: CameraInfo): Boolean = CameraInfoUtils.isDrivingRecorder(cameraInfo)
}
