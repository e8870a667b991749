/*
 * Suspend callable that calls changeLight with the stored value through executeWithRealtimeStatus,
 * using the fragment's current camera.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus
import kotlinx.coroutines.CoroutineScope

internal class LightTabAction(
    private val fragment: MultiChannelLiveFragment, private val value: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // If mCameraInfo is null when this is invoked, nothing is called.
        fragment.mCameraInfo?.let {
            executeWithRealtimeStatus(it, fragment.activity, true) {
                fragment.changeLight(value)
            }
        }
    }
}
