/*
 * Suspending helper for the device status binder that tries to turn a camera on and, if that
 * fails, resets the on/off switch.
 */
package com.arcsoft.privarex.dhmain.viewholder

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder
import com.arcsoft.privarex.utils.ex.turnOn
import com.privarex.devicecomponents.CameraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend inline fun DeviceStatusCommonViewBinder.turnOnAndResetSwitch(view: View, cameraInfo: CameraInfo) {
    // Turning on needs a FragmentActivity, so a null context or any other context type counts as a
    // failure.
    val turnOnSuc = view.context?.let {
        if (it is FragmentActivity) {
            cameraInfo.turnOn(it)
        } else {
            false
        }
    } ?: false
    if (!turnOnSuc) {
        // View changes are made on the main thread, leaving the switch clickable again and
        // unselected.
        withContext(Dispatchers.Main) {
            viewBinding.switchTurnOnOff.isClickable = true
            viewBinding.switchTurnOnOff.isSelected = false
        }
    }
}
