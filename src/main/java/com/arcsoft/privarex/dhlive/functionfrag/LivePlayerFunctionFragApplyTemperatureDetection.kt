/*
 * Calls switchTemperatureDetection on the camera and, only when that returns true, tells the
 * fragment's function controller to mark the temperature-detection menu item with the camera's
 * current on/off state. It is a suspend function, so it must run inside a coroutine, and nothing
 * happens if the controller is null.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.utils.ex.isThermalImagingTemperatureDetectionOn
import com.arcsoft.closeli.utils.ex.switchTemperatureDetection
import com.privarex.devicecomponents.CameraInfo

internal suspend fun LivePlayerFunctionFrag.applyTemperatureDetection(cameraInfo: CameraInfo) {
    if (cameraInfo.switchTemperatureDetection()) {
        mPlayerFunctionController?.onItemSelected(
            LiveFunctionType.MENU_TEMPERATURE_DETECTION,
            cameraInfo.isThermalImagingTemperatureDetectionOn()
        )
    }
}
