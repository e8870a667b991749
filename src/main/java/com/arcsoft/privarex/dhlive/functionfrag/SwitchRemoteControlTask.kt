package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.privarex.dhlive.controller.LiveFunctionType
import com.arcsoft.privarex.utils.ex.isRemoteControlOn
import com.arcsoft.privarex.utils.ex.switchRemoteControl
import com.privarex.devicecomponents.CameraInfo

class SwitchRemoteControlTask(private val cameraInfo: CameraInfo, private val frag: LivePlayerFunctionFrag) {
    suspend operator fun invoke() {
        // The menu is updated only when the switch succeeds, and it shows the state read back
        // afterwards.
        if (cameraInfo.switchRemoteControl()) {
            frag.mPlayerFunctionController?.onItemSelected(
                LiveFunctionType.MENU_REMOTE_CONTROL,
                cameraInfo.isRemoteControlOn()
            )
        }
    }
}
