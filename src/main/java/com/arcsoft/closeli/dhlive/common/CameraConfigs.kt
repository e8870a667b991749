/*
 * Describes, per device form, each lens channel as one enum entry, with all stream, id, thumbnail
 * and ability values derived from the entry's channel name and its position. Kotlin supplies
 * ordinal from the enum itself, so the declaration order of entries decides which lens is main and
 * how thumbnails sort.
 */
package com.arcsoft.closeli.dhlive.common

import util.AppUtils.ChannelConstants
import util.AppUtils.ChannelConstants.CHANNELNAME_GUN33
import util.AppUtils.ChannelConstants.CHANNELNAME_GUN44
import util.AppUtils.ChannelConstants.CHANNELNAME_GUN55
import util.AppUtils.ChannelConstants.CHANNELNAME_GUNBALL
import util.AppUtils.ChannelConstants.CHANNELNAME_NULL
import util.AppUtils

/**
 * The lens channels of each multi-lens device form (MultiPlayerConfig picks the form). The first
 * entry is the main lens: its stream is "720p" and it has no channel id or thumbnail suffix; every
 * other lens is keyed by its stream name, the ball lens being the one that turns.
 */
interface ChannelCameraConfig : IMultiPlayerConfig {
    val ordinal: Int
    override val streamChannel: String get() = AppUtils.getStreamName(channelName)
    /**
     * Example: ThreeChannelCameraConfig.ChannelGun33 has ordinal 2, so it is not main. Its
     * channelID is the stream name of CHANNELNAME_GUN33, its thumbKey is that name with a leading
     * underscore, and its thumbnailSort is 2. Channel720p, at ordinal 0, gets empty strings for
     * both.
     */
    override val channelID: String get() = if (isMain) "" else streamChannel
    override val thumbKey: String get() = if (isMain) "" else "_$streamChannel"
    override val thumbnailSort: Int get() = ordinal
    override val isMain: Boolean get() = ordinal == 0
    /**
     * In the multi-lens forms only the CHANNELNAME_GUNBALL entry turns, and zoom and picture focus
     * are off for every channel here.
     */
    override val supportPtz: Boolean get() = channelName == CHANNELNAME_GUNBALL
    override val supportOpticalZoom: Boolean get() = false
    override val supportBinocularZoom: Boolean get() = false
    override val supportPicFocus: Boolean get() = false
    override val canStatusLayoutClick: Boolean get() = true
}

enum class SingleCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL);
    /**
     * The single lens is CHANNELNAME_NULL, which the default would leave without PTZ, so this form
     * turns it on.
     */
    override val supportPtz get() = true
}

enum class ThreeChannelCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33)
}

/**
 * Has two lenses like GunBallCameraConfig: Gun at ordinal 0 is main and Ball is the turning lens.
 */
enum class FakeThreeChannelCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Gun(CHANNELNAME_NULL), Ball(CHANNELNAME_GUNBALL)
}

enum class RealChannel3MergedCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33)
}

enum class FourChannelCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33), ChannelGun44(CHANNELNAME_GUN44)
}

enum class FiveChannelCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33), ChannelGun44(CHANNELNAME_GUN44),
    ChannelGun55(CHANNELNAME_GUN55)
}

enum class GunBallCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Gun(CHANNELNAME_NULL), Ball(CHANNELNAME_GUNBALL)
}

enum class Merged4To2ChannelLPCCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33), ChannelGun44(CHANNELNAME_GUN44)
}

enum class MergedFiveChannelCameraConfig(override val channelName: ChannelConstants) : ChannelCameraConfig {
    Channel720p(CHANNELNAME_NULL), ChannelBall(CHANNELNAME_GUNBALL), ChannelGun33(CHANNELNAME_GUN33), ChannelGun44(CHANNELNAME_GUN44),
    ChannelGun55(CHANNELNAME_GUN55)
}
