/*
 * Requests an SD card format through the host activity when one is attached, then always refreshes
 * the view model's SD card status.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayBackFrag
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.privarex.devicecomponents.CameraInfo

internal suspend fun MultiChannelPlayBackFrag.formatSdCardAndRefresh(cameraInfo: CameraInfo) {
    activity?.let { cameraInfo.formatSDCard(it) { } }
    viewModel.refreshSDCardStatus(cameraInfo)
}
