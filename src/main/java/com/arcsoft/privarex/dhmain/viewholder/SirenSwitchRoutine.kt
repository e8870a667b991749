package com.arcsoft.privarex.dhmain.viewholder

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.utils.ex.switchSiren
import com.arcsoft.closeli.utils.ex.wakeupDoorbellSync

/**
 * Wakes the device first if it is asleep, then switches the siren
 * when the binder's context is a FragmentActivity.
 */
suspend fun DeviceCommonViewBinder.switchSirenWithWakeup() {
    if (cameraInfo.isSleepOn()) {
        cameraInfo.wakeupDoorbellSync()
    }

    val activity = context
    // A context that is not a FragmentActivity skips the siren switch, but the wakeup still
    // happens.
    if (activity is FragmentActivity) {
        cameraInfo.switchSiren(activity)
    }
}
