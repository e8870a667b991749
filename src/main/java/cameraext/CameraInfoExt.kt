package cameraext

import app.device.isSingleChannelCamera
import com.privarex.devicecomponents.CameraInfo

/** A camera that plays as one channel: a gun-ball whose two lenses come merged in one stream. */
fun CameraInfo?.isSingleCamera(): Boolean = this != null && isSingleChannelCamera()

/** One channel of an NVR: its channel number counts from 0 (-1 for any other camera). */
val CameraInfo.isNvrChannel: Boolean
    get() = channelNo >= 0
