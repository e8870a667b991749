/*
 * Runs the fragment's SD card format for this camera, then dismisses the prompt dialog and drops
 * the fragment's stored reference.
 */
package com.arcsoft.privarex.dhlive

import com.arcsoft.closeli.dhlive.LiveFragment
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.privarex.devicecomponents.CameraInfo

internal class SdCardHasOtherDataAction(
    private val fragment: LiveFragment,
    private val viewModel: LivePreviewViewModel,
    private val cameraInfo: CameraInfo,
    private val it: PromptFormatSDCardDialog) {
    suspend fun run() {
        fragment.formatSDCard(viewModel, cameraInfo)
        // The dialog closes only after the suspending format call has returned.
        it.cancel()
        fragment.promptFormatSDCardDialog = null
    }
}
