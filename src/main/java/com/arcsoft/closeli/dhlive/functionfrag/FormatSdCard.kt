package com.arcsoft.closeli.dhlive.functionfrag

import com.arcsoft.closeli.utils.ex.formatSDCard
import com.privarex.devicecomponents.CameraInfo

/** Formats the camera's SD card from the playback page, then reads its state again. */
internal suspend fun LivePlayBackFrag.formatSdCard(cameraInfo: CameraInfo) {
    activity?.let { cameraInfo.formatSDCard(it) { } }
    viewModel.refreshSDCardStatus(cameraInfo)
    updateTimelineUnusableTip()
}
