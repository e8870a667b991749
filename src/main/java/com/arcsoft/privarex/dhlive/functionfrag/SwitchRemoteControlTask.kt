/*
 * Toggles remote control on the camera and, only if that succeeds, updates the remote control menu
 * item in the fragment's controller.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.utils.ex.isRemoteControlOn
import com.arcsoft.closeli.utils.ex.switchRemoteControl
import com.privarex.devicecomponents.CameraInfo

class SwitchRemoteControlTask(private val cameraInfo: CameraInfo, private val frag: LivePlayerFunctionFrag) {
    suspend operator fun invoke() {
        if (cameraInfo.switchRemoteControl()) {
            // The state is read after toggling, and without a controller the menu stays unchanged.
            frag.mPlayerFunctionController?.onItemSelected(
                LiveFunctionType.MENU_REMOTE_CONTROL,
                cameraInfo.isRemoteControlOn()
            )
        }
    }
}
