package com.arcsoft.closeli.dhlive.presenter

import android.view.MotionEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder.DeviceStatusViewType
import com.arcsoft.privarex.dhlive.NetCheckManager
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.CoroutineScope

/**
 * The player of the single live page: it plays the camera in [playerArea] and shows over it, through
 * [statusViewBinder], why it cannot (the camera is offline or turned off).
 */
class LivePlayerPresent(
    val activity: FragmentActivity,
    val scope: CoroutineScope,
    val viewModel: LivePreviewViewModel,
    val cameraInfo: CameraInfo,
    val playerArea: ViewGroup,
    val playerFunctionArea: ViewGroup,
    val statusViewBinder: DeviceStatusCommonViewBinder,
    val controller: PlayerFunctionController?,
) {
    /** The network-latency overlay, made the first time it is asked for. */
    val netCheckManager: NetCheckManager by lazy { NetCheckManager(activity) }

    /** Live, not a recording. */
    val isLive: Boolean
        get() = controller?.isLive ?: true

    /** 1 draws the AI display effect over the picture, 0 not. */
    var displayEffect = 0
        private set

    init {
        when {
            !cameraInfo.isOnline -> statusViewBinder.show(DeviceStatusViewType.DEVICE_OFFLINE, cameraInfo)
            !cameraInfo.isTurnedOn -> statusViewBinder.show(DeviceStatusViewType.DEVICE_OFF, cameraInfo)
        }
    }

    fun setDisplayEffect(effect: Int) {
        displayEffect = effect
    }

    /** Touches are the player view's own; the page lets them through. */
    fun dispatchTouchEvent(event: MotionEvent): Boolean = false
}
