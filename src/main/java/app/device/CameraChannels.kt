package app.device

import com.privarex.devicecomponents.CameraInfo

fun hasMultipleChannels(camera: CameraInfo?, defaultValue: Boolean): Boolean {
    if (camera == null) return defaultValue
    val channelNumSupport = camera.settingProfile?.general?.dvc_channel_num?.support ?: 0
    val channelNum = camera.settingProfile?.general?.dvc_channel_num?.value as? Int ?: 0
    // Both the support flag and the channel count must be positive.
    return channelNumSupport > 0 && channelNum > 0
}

val CameraInfo.isMultiProfile: Boolean
    get() = hasMultipleChannels(this, false)

/** The device streams through its channels, not by itself (it has a channel count): its events are picked per channel. */
val CameraInfo.isStreamingUnavailable: Boolean
    get() = hasMultipleChannels(this, false)
