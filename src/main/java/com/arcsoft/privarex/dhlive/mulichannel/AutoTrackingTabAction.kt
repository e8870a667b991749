/*
 * Suspend callable that asks the fragment to toggle auto tracking by passing switchAutoTracking as
 * the block to executeWithRealtimeStatus for the held camera.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope

internal class AutoTrackingTabAction(
    private val cameraInfo: CameraInfo,
    private val fragment: MultiChannelLiveFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // fragment.activity is passed as is, without the null check that TurnOnTabAction makes.
        executeWithRealtimeStatus(cameraInfo, fragment.activity, true) {
            fragment.switchAutoTracking()
        }
    }
}
