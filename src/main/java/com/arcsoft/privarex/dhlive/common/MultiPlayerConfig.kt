/*
 * Maps a camera to the set of player configurations it uses for multi-player playback. The
 * companion's getConfig tests the camera against the device-type checks and returns one singleton.
 * Each singleton's configs supplies the typed array of channel configurations that callers read.
 * The generic parameter ties each singleton to its own config type, so one variant's array cannot
 * hold another's entries.
 */
package com.arcsoft.privarex.dhlive.common

import app.device.isGunBall
import com.arcsoft.closeli.dhlive.common.*
import device.isFakeThreeChannel
import device.isFiveChannel
import device.isFourChannel
import device.isMerged4To2ChannelLPC
import device.isMergedFiveChannel
import device.isRealChannel3Merged
import device.isSpecialGunBall
import device.isThreeChannel
import com.privarex.devicecomponents.CameraInfo

sealed class MultiPlayerConfig<T : IMultiPlayerConfig> {
    companion object {
        /**
         * The branches are tested top-down and the first true check wins, so a camera that passes
         * several checks gets the earliest one. For example, a camera that passes both
         * isMergedFiveChannel and isFiveChannel returns MergedFiveChannelCamera. Any camera that
         * passes none falls through to SingleCamera.
         */
        fun getConfig(cameraInfo: CameraInfo) = when {
            cameraInfo.isMerged4To2ChannelLPC() -> Merged4To2ChannelLPCCamera
            cameraInfo.isRealChannel3Merged() -> RealChannel3MergedCamera
            cameraInfo.isMergedFiveChannel() -> MergedFiveChannelCamera
            cameraInfo.isFiveChannel() -> FiveChannelCamera
            cameraInfo.isFakeThreeChannel() -> FakeThreeChannelCamera
            cameraInfo.isFourChannel() -> FourChannelCamera
            cameraInfo.isThreeChannel() -> ThreeChannelCamera
            // A gun-ball camera for which isSpecialGunBall is true skips this branch and becomes
            // SingleCamera.
            cameraInfo.isGunBall && !cameraInfo.isSpecialGunBall() -> GunBallCamera
            else -> SingleCamera
        }
    }

    /**
     * Every override below is a custom getter, so each read builds and returns a fresh array.
     */
    abstract val configs: Array<T>

    /**
     * 单通道设备
     */
    data object SingleCamera : MultiPlayerConfig<SingleCameraConfig>() {
        // Unlike the other variants, this array holds just one entry instead of every enum entry.
        override val configs get() = arrayOf(SingleCameraConfig.Channel720p)
    }

    /**
     * 3通道设备
     */
    data object ThreeChannelCamera : MultiPlayerConfig<ThreeChannelCameraConfig>() {
        override val configs get() = ThreeChannelCameraConfig.entries.toTypedArray()
    }

    /**
     * 伪3通道设备
     */
    data object FakeThreeChannelCamera : MultiPlayerConfig<FakeThreeChannelCameraConfig>() {
        override val configs get() = FakeThreeChannelCameraConfig.entries.toTypedArray()
    }

    /**
     * 真3合1设备
     */
    data object RealChannel3MergedCamera : MultiPlayerConfig<RealChannel3MergedCameraConfig>() {
        override val configs get() = RealChannel3MergedCameraConfig.entries.toTypedArray()
    }

    /**
     * 四通道设备
     */
    data object FourChannelCamera : MultiPlayerConfig<FourChannelCameraConfig>() {
        override val configs get() = FourChannelCameraConfig.entries.toTypedArray()
    }

    /**
     * 五通道设备
     */
    data object FiveChannelCamera : MultiPlayerConfig<FiveChannelCameraConfig>() {
        override val configs get() = FiveChannelCameraConfig.entries.toTypedArray()
    }

    /**
     * 枪球设备
     */
    data object GunBallCamera : MultiPlayerConfig<GunBallCameraConfig>() {
        override val configs get() = GunBallCameraConfig.entries.toTypedArray()
    }

    /**
     * 四合二设备
     */
    data object Merged4To2ChannelLPCCamera : MultiPlayerConfig<Merged4To2ChannelLPCCameraConfig>() {
        override val configs get() = Merged4To2ChannelLPCCameraConfig.entries.toTypedArray()
    }

    /**
     * 五合一设备
     */
    data object MergedFiveChannelCamera : MultiPlayerConfig<MergedFiveChannelCameraConfig>() {
        override val configs get() = MergedFiveChannelCameraConfig.entries.toTypedArray()
    }
}
