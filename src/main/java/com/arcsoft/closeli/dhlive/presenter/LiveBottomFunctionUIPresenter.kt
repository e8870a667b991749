package com.arcsoft.closeli.dhlive.presenter

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.privarex.devicecomponents.CameraInfo

/** The area under the player: the function grid, playback and messages of the camera. */
class LiveBottomFunctionUIPresenter(
    val activity: FragmentActivity,
    val viewModel: LivePreviewViewModel,
    val cameraInfo: CameraInfo,
    val parent: ViewGroup,
    val livePlayerPresenter: LivePlayerPresent,
    val controller: PlayerFunctionController?,
)
