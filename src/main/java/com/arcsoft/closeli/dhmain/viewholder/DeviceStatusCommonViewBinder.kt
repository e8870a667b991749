package com.arcsoft.closeli.dhmain.viewholder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.arcsoft.closeli.R
import com.privarex.devicecomponents.CameraInfo

/**
 * The status overlay over a device tile's picture: offline, turned off, asleep, firmware update
 * states, initialising, no SIM data plan.
 */
class DeviceStatusCommonViewBinder @JvmOverloads constructor(
    container: ViewGroup,
    /** Hears the overlay's taps; a page that makes the binder elsewhere (the live page's layer) may set it later. */
    var clickListener: OnBinderClickListener? = null
) {

    /** What a page hosting players hears from taps on the overlay. */
    interface OnBinderClickListener {
        fun onWakeUpCamera()
        fun onUnUsedClick()
        fun onRetryPlayBack()
    }

    /** States of a page's players (rather than of the camera) that the overlay shows. */
    enum class PlayerStatusViewType(@StringRes val text: Int) {
        PLAYER_UNUSED(R.string.player_status_unused),
        PLAYER_NETWORK_ERROR(R.string.player_status_network_error),
        PLAYER_PLAYBACK_MAX_COUNT(R.string.player_status_playback_max_count)
    }

    enum class DeviceStatusViewType(@StringRes val text: Int) {
        DEVICE_OFFLINE(R.string.device_status_offline),
        DEVICE_OFF(R.string.device_status_off),
        DEVICE_SLEEP(R.string.device_status_sleep),
        DEVICE_DOORBELL_SLEEP(R.string.device_status_doorbell_sleep),
        DEVICE_UPDATABLE(R.string.device_status_updatable),
        DEVICE_UPDATING(R.string.device_status_updating),
        DEVICE_PASSIVE_UPDATE(R.string.device_status_updating),
        DEVICE_UPDATE_FINISH(R.string.device_status_update_finish),
        DEVICE_UPDATE_FAIL(R.string.device_status_update_fail),
        DEVICE_INITIALIZING(R.string.device_status_initializing),
        DEVICE_NONE_SIM_PACKAGE(R.string.device_status_none_sim_package)
    }

    val statusView: TextView = TextView(container.context).apply {
        id = R.id.device_status_view
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xB3000000.toInt())
        visibility = View.GONE
        setOnClickListener {
            when {
                retryShown -> clickListener?.onRetryPlayBack()
                currentPlayerType == PlayerStatusViewType.PLAYER_UNUSED -> clickListener?.onUnUsedClick()
                currentViewType == DeviceStatusViewType.DEVICE_SLEEP || currentViewType == DeviceStatusViewType.DEVICE_DOORBELL_SLEEP ->
                    clickListener?.onWakeUpCamera()
            }
        }
        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    var currentViewType: DeviceStatusViewType? = null
        private set

    private var currentPlayerType: PlayerStatusViewType? = null

    private var retryShown = false

    val isShowing: Boolean
        get() = statusView.visibility == View.VISIBLE

    private var hideListener: ((Boolean) -> Unit)? = null

    fun show(type: DeviceStatusViewType, cameraInfo: CameraInfo) {
        currentViewType = type
        currentPlayerType = null
        retryShown = false
        statusView.setText(type.text)
        statusView.contentDescription = cameraInfo.name
        statusView.visibility = View.VISIBLE
    }

    /** Shows a player state; the code and retry flag are those of a failed playback (-1, false: none). */
    fun show(type: PlayerStatusViewType, cameraInfo: CameraInfo, code: Int, showRetry: Boolean) {
        currentViewType = null
        currentPlayerType = type
        retryShown = showRetry
        statusView.setText(type.text)
        statusView.contentDescription = cameraInfo.name
        statusView.visibility = View.VISIBLE
    }

    /** The overlay shows a camera or player state, so the players are not shown. */
    fun hasAbnormalState(): Boolean = isShowing

    /**
     * Takes the overlay away. With a value, the onHide listener hears it: true asks the tile to
     * refresh from the device state, false only to show its picture again.
     */
    @JvmOverloads
    fun hide(refresh: Boolean? = null) {
        val wasShowing = isShowing
        currentViewType = null
        currentPlayerType = null
        retryShown = false
        statusView.visibility = View.GONE
        if (wasShowing && refresh != null) {
            hideListener?.invoke(refresh)
        }
    }

    fun onHide(listener: (Boolean) -> Unit) {
        hideListener = listener
    }
}
