package app.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import util.P2PManagerImpl

/**
 * Device kind and capability checks for Java and Kotlin callers. The kind is the cloud's
 * deviceType, spelled as the device models and add-device types name it (case ignored); the
 * capabilities are the settings profile's support flags.
 */
object CameraInfoUtils {

    private fun CameraInfo.typeIs(vararg types: String) = types.any { it.equals(deviceType, ignoreCase = true) }

    /** The top-level list entry of this device, or null when the list has none. */
    @JvmStatic
    fun getCameraInfo(srcId: String): CameraInfo? = DeviceListManager.getInstance().findCamera(srcId, -1)

    /** A camera shared with the account: its cloud clips are watched, not saved. */
    @JvmStatic
    fun isDownloadDisabled(camera: CameraInfo): Boolean = camera.isPrivateShare

    @JvmStatic
    fun isNvr(camera: CameraInfo?): Boolean = camera?.isNVRDevice == true

    @JvmStatic
    fun isMultiChannelDevice(camera: CameraInfo?): Boolean = camera?.isMultiChannel == true

    @JvmStatic
    fun isMultiChannel(camera: CameraInfo?): Boolean = isMultiChannelDevice(camera)

    @JvmStatic
    fun isDoorbellDevice(camera: CameraInfo): Boolean = camera.isDoorbell

    @JvmStatic
    fun isLowPowerOrDoorbell(camera: CameraInfo): Boolean = camera.isLowPower || camera.isDoorbell

    /** A device that calls the phone by video: it supports the video intercom. */
    @JvmStatic
    fun isOneClickCallDevice(camera: CameraInfo): Boolean = camera.supportsVcInter

    @JvmStatic
    fun isG4(camera: CameraInfo): Boolean = camera.isSupportG4NetWork

    @JvmStatic
    fun isSimDevice(camera: CameraInfo): Boolean = P2PManagerImpl.isSimDevice(camera)

    @JvmStatic
    fun isDrivingRecorder(camera: CameraInfo): Boolean = camera.typeIs("DrivingRecorder")

    /** A driving recorder reports lens, storage and collision events (abnormal-lens checks). */
    fun isSupportAbnormalLens(camera: CameraInfo): Boolean = isDrivingRecorder(camera)

    @JvmStatic
    fun isScreenCamera(camera: CameraInfo): Boolean = camera.typeIs("ScreenCamera")

    /** The live page hides its function group for the camera: a screen camera's player holds its own. */
    fun isHideFunctionGroup(camera: CameraInfo): Boolean = isScreenCamera(camera)

    /** The screen camera with two screens (its page lays out like the other multi-channel forms). */
    @JvmStatic
    fun isDualScreen(camera: CameraInfo): Boolean = camera.typeIs("DualScreenCamera")

    @JvmStatic
    fun isSupportThermal(camera: CameraInfo): Boolean = camera.typeIs("ThermalImaging")

    @JvmStatic
    fun isPortraitDoorbell(camera: CameraInfo): Boolean = camera.typeIs("PortraitDoorbell")

    @JvmStatic
    fun supportPortraitDoorbellPlayerType(camera: CameraInfo): Boolean = isPortraitDoorbell(camera)

    /** Several lenses that the camera reports as channels of its own (dvc_channel_num). */
    @JvmStatic
    fun isMultiLens(camera: CameraInfo?): Boolean = hasMultipleChannels(camera, false)

    @JvmStatic
    fun isThreeChannel(camera: CameraInfo?): Boolean = camera?.typeIs("3ChannelCamera") == true

    @JvmStatic
    fun isFourChannel(camera: CameraInfo?): Boolean = camera?.typeIs("4ChannelCamera", "4ChannelLPCCam") == true

    @JvmStatic
    fun isFiveChannel(camera: CameraInfo?): Boolean = camera?.typeIs("5ChannelCamera") == true

    @JvmStatic
    fun isFiveChannelV2(camera: CameraInfo?): Boolean = camera?.typeIs("5ChannelCamera2") == true

    /** A three-channel camera whose channels play merged. */
    @JvmStatic
    fun isMerge3Channel(camera: CameraInfo): Boolean = camera.typeIs("3ChannelCamera2", "3ChannelCamera2_merged")

    @JvmStatic
    fun isChannel3Merged(camera: CameraInfo): Boolean = isMerge3Channel(camera)

    @JvmStatic
    fun isMergedThreeChannelCamera(camera: CameraInfo): Boolean = isMerge3Channel(camera)

    @JvmStatic
    fun isRealChannel3Merged(camera: CameraInfo): Boolean = camera.typeIs("real_channel3_merged")

    @JvmStatic
    fun isRealChannel3MergedCamera(camera: CameraInfo?): Boolean = camera != null && isRealChannel3Merged(camera)

    fun isMerged4To2ChannelLPCCamera(camera: CameraInfo?): Boolean = camera?.typeIs("4ChannelLPCCam") == true

    /**
     * The multi-player's portrait mix layout shows the four-lens camera's last lens full width under
     * the first, the two others side by side between (MultiPlayer orders its players so).
     */
    @JvmStatic
    fun isMixLayoutDevice(camera: CameraInfo): Boolean = camera.typeIs("4ChannelCamera")

    /** A gun-ball camera whose two lenses show merged (dvc_gbmltmrg). */
    @JvmStatic
    fun isMergeGunball(camera: CameraInfo): Boolean = camera.typeIs("GunBall", "LPCCamGunball") && camera.supportsGbMltmrg

    @JvmStatic
    fun isMergedGunBallCamera(camera: CameraInfo): Boolean = isMergeGunball(camera)

    @JvmStatic
    fun isMultiChannelPreview(camera: CameraInfo): Boolean = isMergeGunball(camera)

    @JvmStatic
    fun supportsHdv3(camera: CameraInfo): Boolean = camera.supportsHdv3

    @JvmStatic
    fun isHdv3On(camera: CameraInfo): Boolean = camera.isHdv3On

    @JvmStatic
    fun isAutoCruiseOnChannel(camera: CameraInfo, channelName: String): Boolean = camera.isAutoCruiseOn(channelName)

    @JvmStatic
    fun checkPermission(camera: CameraInfo, feature: DeviceFeature): Boolean = camera.checkPermission(feature)
}
