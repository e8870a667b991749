package app.device

import com.privarex.devicecomponents.CameraInfo
import app.device.deviceModel as kindOf

/** What kind of device a camera is (its DeviceModel). */
object DeviceCapabilities {
    @JvmStatic
    fun getDeviceModel(cameraInfo: CameraInfo): DeviceModel = cameraInfo.kindOf

    /** What one camera can do. */
    @JvmStatic
    fun of(cameraInfo: CameraInfo) = Capabilities(cameraInfo)

    class Capabilities(private val cameraInfo: CameraInfo) {
        /** Plays several lens channels side by side. */
        val supportsMultiPlayer: Boolean get() = cameraInfo.isMultiChannel

        /** Guides to the SD card by itself; no camera field or setting in the tree offers it. */
        val isSdCardGuideEnabled: Boolean get() = false
    }
}
