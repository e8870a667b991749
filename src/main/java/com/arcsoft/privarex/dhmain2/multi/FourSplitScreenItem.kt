/*
 * Holds one camera's entry for a four-way split view, with defaults for the channel name,
 * thumbnail key and orientation.
 */
package com.arcsoft.privarex.dhmain2.multi

import com.privarex.devicecomponents.CameraInfo
import util.AppUtils

data class FourSplitScreenItem(
    val cameraInfo: CameraInfo,
    val channelName: AppUtils.ChannelConstants = AppUtils.ChannelConstants.CHANNELNAME_NULL,
    val thumbKey: String = "",
    val videoOrientation: Int = 0
)
