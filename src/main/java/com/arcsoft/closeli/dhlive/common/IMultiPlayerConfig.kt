package com.arcsoft.closeli.dhlive.common

import com.arcsoft.closeli.ui.PreviewType
import util.AppUtils

interface IMultiPlayerConfig {
    val channelID: String
    val channelName: AppUtils.ChannelConstants
    val name: String
    val streamChannel: String
    val thumbKey: String
    val thumbnailSort: Int
    /**
     * Defaults to name. Override it when the screenshot suffix must differ from the display
     * name.
     */
    val screenShotSuffix: String get() = name
    val isMain: Boolean
    val videoOrientation: Int get() = 0
    val playerThumbnailType: PreviewType get() = PreviewType.Normal
    /**
     * Defaults to isMain, so it follows that value unless overridden.
     */
    val isMainPreviewInDeviceList: Boolean get() = isMain
    val supportPtz: Boolean
    val supportOpticalZoom: Boolean
    val supportBinocularZoom: Boolean
    val supportPicFocus: Boolean
    val canStatusLayoutClick: Boolean
}
