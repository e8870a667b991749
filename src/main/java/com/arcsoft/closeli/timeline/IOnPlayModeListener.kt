package com.arcsoft.closeli.timeline

import com.privarex.devicecomponents.CameraInfo

/** What a multi-channel page tells its tiles and its timeline worker about how it plays. */
interface IOnPlayModeListener {
    /** The only tile that plays, or -1 when every tile of the page plays. */
    fun getSelectIndex(): Int

    /** Recordings come from the SD card rather than the cloud. */
    fun isPlayWithSDCard(cameraInfo: CameraInfo): Boolean

    fun startPlayTimeLine()
}
