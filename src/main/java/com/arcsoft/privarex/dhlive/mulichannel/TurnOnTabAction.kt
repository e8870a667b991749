/*
 * Suspend callable that calls switchTurnOnOff on the camera. When that returns true and
 * deviceStatus had been 1, it emits PlayerStatus.TurnOff paired with true, selects the Switch tab
 * and redraws the function tabs on the main dispatcher.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.switchTurnOnOff
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TurnOnTabAction(
    private val cameraInfo: CameraInfo,
    private val fragment: MultiChannelLiveFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Read before switchTurnOnOff runs, so the check below uses the earlier status.
        val isTurnOff = cameraInfo.deviceStatus == 1
        // With no attached activity, nothing is toggled.
        fragment.activity?.let { activity ->
            if (cameraInfo.switchTurnOnOff(activity) && isTurnOff) {
                withContext(Dispatchers.Main) {
                    fragment.viewModel?.playerStatusEvent?.emitBy(PlayerStatus.TurnOff to true)
                    BottomTabMenu.Switch.isSelected = true
                    fragment.viewBinding.functionTabs.adapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
