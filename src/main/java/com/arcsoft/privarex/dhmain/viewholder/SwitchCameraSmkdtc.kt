package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.privarex.utils.ex.switchSmkdtc

/**
 * Suspends until switchSmkdtc on the binder's current camera returns.
 */
internal suspend fun switchCameraSmkdtc(binder: DeviceCommonViewBinder) {
    binder.cameraInfo.switchSmkdtc()
}
