/*
 * Toggles smoke detection on the camera and, only if that succeeds, updates the smoke detection
 * menu item in the fragment's controller.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.utils.ex.isSmokeDetectionOn
import com.arcsoft.closeli.utils.ex.switchSmokeDetection
import com.privarex.devicecomponents.CameraInfo

class SwitchSmokeDetectionTask(private val cameraInfo: CameraInfo, private val frag: LivePlayerFunctionFrag) {
    suspend operator fun invoke() {
        if (cameraInfo.switchSmokeDetection()) {
            // The state is read after toggling, and without a controller the menu stays unchanged.
            frag.mPlayerFunctionController?.onItemSelected(
                LiveFunctionType.MENU_SMOKE_DETECTION,
                cameraInfo.isSmokeDetectionOn()
            )
        }
    }
}
