/*
 * Builds SD-card playback parameters from the camera's setting profile, leaving the other player
 * callbacks to subclasses.
 */
package com.arcsoft.closeli.dhlive

import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.player.CLXPlayerViewCallback
import com.v2.clsdk.player.SdCardPlaybackParam

abstract class BaseCLXPlayerViewCallback(private val cameraInfo: CameraInfo?) : CLXPlayerViewCallback {
    override fun sdCardPlayBackParam(): SdCardPlaybackParam {
        val sdcardSupport = cameraInfo?.settingProfile?.general?.dvb_sdsptr?.support ?: 0
        // A null at any step of the chain gives 0, so a camera with no profile reports no support.
        val isSupport = sdcardSupport > 0
        return SdCardPlaybackParam(isSupport, 10 * 1000, 3)
    }

    companion object {
        private const val TAG = "SimpleCLXPlayerViewCallback"
    }
}
