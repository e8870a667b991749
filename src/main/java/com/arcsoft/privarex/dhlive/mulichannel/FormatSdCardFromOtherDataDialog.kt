/*
 * Formats the camera's SD card through formatSDCard, and only after that suspending call returns
 * cancels the given dialog and clears the fragment's promptFormatSDCardDialog field.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.privarex.devicecomponents.CameraInfo

internal suspend fun MultiChannelLiveFragment.formatSdCardFromOtherDataDialog(viewModel: LivePreviewViewModel, cameraInfo: CameraInfo, dialog: PromptFormatSDCardDialog) {
    formatSDCard(viewModel, cameraInfo)
    dialog.cancel()
    promptFormatSDCardDialog = null
}
