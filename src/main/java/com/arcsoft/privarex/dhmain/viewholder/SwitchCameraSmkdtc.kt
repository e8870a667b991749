/*
 * Delegates to the switchSmkdtc extension on the binder's current camera info and suspends until
 * it returns.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhmain.viewholder.DeviceCommonViewBinder
import com.arcsoft.closeli.utils.ex.switchSmkdtc

internal suspend fun switchCameraSmkdtc(binder: DeviceCommonViewBinder) {
    binder.cameraInfo.switchSmkdtc()
}
