package device

import app.device.CameraInfoUtils
import com.privarex.devicecomponents.CameraInfo

/*
 * Which multi-lens form a camera has, read from its device type; MultiPlayerConfig and the
 * player flows pick their channel layout by these.
 */

fun CameraInfo.isThreeChannel() = CameraInfoUtils.isThreeChannel(this)

fun CameraInfo.isFourChannel() = CameraInfoUtils.isFourChannel(this)

fun CameraInfo.isFiveChannel() = CameraInfoUtils.isFiveChannel(this)

fun CameraInfo.isRealChannel3Merged() = CameraInfoUtils.isRealChannel3Merged(this)

/** Two lenses (gun and ball) shown as the three-channel page: the "3ChannelCamera2" types. */
fun CameraInfo.isFakeThreeChannel() = CameraInfoUtils.isMerge3Channel(this)

/** Four lenses merged into two streams: the low-power "4ChannelLPCCam". */
fun CameraInfo.isMerged4To2ChannelLPC() = "4ChannelLPCCam".equals(deviceType, ignoreCase = true)

/** Five lenses merged into one stream: "5ChannelCamera2". */
fun CameraInfo.isMergedFiveChannel() = CameraInfoUtils.isFiveChannelV2(this)

/** A gun-ball camera that sends both lenses merged in one stream. */
fun CameraInfo.isSpecialGunBall() = CameraInfoUtils.isMergeGunball(this)

/** A camera on a mobile-network (4G) card: its help and settings differ from a Wi-Fi camera's. */
fun CameraInfo.isExNCamera() = CameraInfoUtils.isSimDevice(this)

/* The device-type checks the add-device wizard reads a camera's type by (AddDeviceType). */

fun CameraInfo.isDoorbellCamera() = isDoorbell

fun CameraInfo.isDrivingRecorderCamera() = CameraInfoUtils.isDrivingRecorder(this)

fun CameraInfo.isFakeThreeChannelCamera() = isFakeThreeChannel()

fun CameraInfo.isFourChannelCamera() = isFourChannel()

fun CameraInfo.isScreenCamera() = CameraInfoUtils.isScreenCamera(this)

fun CameraInfo.isSpecialThreeChannelCamera() = isRealChannel3Merged()

fun CameraInfo.isThermalImagingCamera() = CameraInfoUtils.isSupportThermal(this)

fun CameraInfo.isThreeChannelCamera() = isThreeChannel()

/** A screen camera talks by video call (its player's own button), so the operate bar offers no audio talk. */
fun CameraInfo.isAudioTalkExcluded() = isScreenCamera()

/** A portrait doorbell switches its own full and adaptive players, so the operate bar offers no full screen. */
fun CameraInfo.isFullScreenDisabled() = CameraInfoUtils.isPortraitDoorbell(this)
