/*
 * Suspend callable that hands a captured SD card status for one camera to the fragment's
 * onSdCardStatusRefresh, along with the fragment's view model.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import com.v3.clsdk.model.SdcardStatusInfo
import kotlinx.coroutines.CoroutineScope

internal class SdCardStatusRefresh(
    private val fragment: MultiChannelLiveFragment,
    private val cameraInfo: CameraInfo,
    private val sdcardStatus: SdcardStatusInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // viewModel is forced non-null, so invoking this while it is null throws.
        fragment.onSdCardStatusRefresh(
            fragment.viewModel!!, cameraInfo, sdcardStatus
        )
    }
}
