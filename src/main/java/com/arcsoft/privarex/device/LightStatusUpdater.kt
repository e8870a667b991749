/*
 * Invoked as a function, it splits the pair into camera and value for the callback and runs on the
 * caller's dispatcher.
 */
package com.arcsoft.privarex.device

import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback

class LightStatusUpdater(private val callBack: DeviceCallback) {
    suspend operator fun invoke(status: Pair<CameraInfo, Int>) {
        callBack.updatingLightStatus(status.first, status.second)
    }
}
