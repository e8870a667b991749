/*
 * Forwards a new SD card status to the fragment, together with its view model and camera; nothing
 * happens while the fragment has no view model.
 */
package com.arcsoft.privarex.dhlive

import com.arcsoft.closeli.dhlive.LiveFragment
import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.SdcardStatusInfo

internal class RefreshSdCardStatusAction(
    private val fragment: LiveFragment,
    private val cameraInfo: CameraInfo,
    private val info: SdcardStatusInfo) {
    fun run() {
        fragment.viewModel?.let { fragment.onSdCardStatusRefresh(it, cameraInfo, info) }
    }
}
