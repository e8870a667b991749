package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.privarex.dhlive.controller.LiveFunctionType
import com.arcsoft.privarex.utils.ex.isSmokeDetectionOn
import com.arcsoft.privarex.utils.ex.switchSmokeDetection
import com.privarex.devicecomponents.CameraInfo

class SwitchSmokeDetectionTask(private val cameraInfo: CameraInfo, private val frag: LivePlayerFunctionFrag) {
    suspend operator fun invoke() {
        // On failure nothing is updated; on success the menu shows the smoke detection state read
        // after switching.
        if (cameraInfo.switchSmokeDetection()) {
            frag.mPlayerFunctionController?.onItemSelected(
                LiveFunctionType.MENU_SMOKE_DETECTION,
                cameraInfo.isSmokeDetectionOn()
            )
        }
    }
}
