package com.arcsoft.closeli.dhlive.presenter

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope

/**
 * The layer over the player: the camera's status (offline, turned off, asleep, updating) shown over
 * the picture. The SIM/4G switch of the layer calls [onSimCardSwitch].
 */
class LiveFunctionUIPresenter(
    val activity: FragmentActivity,
    val viewModel: LivePreviewViewModel,
    val cameraInfo: CameraInfo,
    parent: ViewGroup,
    val controller: PlayerFunctionController?,
    val scope: CoroutineScope,
    val onSimCardSwitch: () -> Unit,
) {
    val statusViewBinder = DeviceStatusCommonViewBinder(parent)
}
