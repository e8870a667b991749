/*
 * Suspends while formatSDCard runs for this camera, then cancels the prompt dialog and clears the
 * fragment's promptFormatSDCardDialog field, in that order.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.privarex.devicecomponents.CameraInfo

internal suspend fun MultiChannelLiveFragment.formatSdCardFromPrompt(viewModel: LivePreviewViewModel, cameraInfo: CameraInfo, dialog: PromptFormatSDCardDialog) {
    formatSDCard(viewModel, cameraInfo)
    dialog.cancel()
    promptFormatSDCardDialog = null
}
