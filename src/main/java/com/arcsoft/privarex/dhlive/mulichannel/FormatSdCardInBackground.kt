/*
 * Requests an SD card format for the camera through the host activity; nothing happens when no
 * activity is attached.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayBackFrag
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.privarex.devicecomponents.CameraInfo

internal fun MultiChannelPlayBackFrag.formatSdCardInBackground(cameraInfo: CameraInfo) {
    activity?.let { cameraInfo.formatSDCard(it) { } }
}
