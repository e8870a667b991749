package com.arcsoft.closeli.dhlive.common

import com.arcsoft.closeli.ui.PreviewType
import app.AppUtils

interface IMultiPlayerConfig {
    fun getChannelID(): String
    fun getChannelName(): AppUtils.ChannelConstants
    fun getName(): String
    fun getStreamChannel(): String
    fun getThumbKey(): String
    fun getThumbnailSort(): Int
    /**
     * Defaults to getName(). Override it when the screenshot suffix must differ from the display
     * name.
     */
    fun getScreenShotSuffix(): String = getName()
    fun isMain(): Boolean
    fun getVideoOrientation(): Int = 0
    fun getPlayerThumbnailType(): PreviewType = PreviewType.Normal
    /**
     * Defaults to isMain(), so it follows that value unless overridden.
     */
    fun isMainPreviewInDeviceList(): Boolean = isMain()
    fun getSupportPtz(): Boolean
    fun getSupportOpticalZoom(): Boolean
    fun getSupportBinocularZoom(): Boolean
    fun getSupportPicFocus(): Boolean
    fun getCanStatusLayoutClick(): Boolean
}
