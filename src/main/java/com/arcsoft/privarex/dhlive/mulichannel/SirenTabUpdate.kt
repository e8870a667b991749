/*
 * Suspend callable that sets the Siren bottom tab's selected flag from the camera's siren state,
 * then redraws the function tabs.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.utils.ex.isSirenOn
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope

internal class SirenTabUpdate(
    private val cameraInfo: CameraInfo, private val fragment: MultiChannelLiveFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        BottomTabMenu.Siren.isSelected = cameraInfo.isSirenOn()
        // Notifying the whole adapter makes the tabs pick up the new isSelected value; if there is
        // no adapter, nothing is redrawn.
        fragment.viewBinding.functionTabs.adapter?.notifyDataSetChanged()
    }
}
