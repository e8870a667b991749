/*
 * On a successful request result, records the requested light on the camera and runs changeToast.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.EsdRequestResult
import app.device.getLight

class LightSwitchCallback(
    private val cameraInfo: CameraInfo,
    private val light: Int,
    private val changeToast: () -> Unit
) : (EsdRequestResult?) -> Unit {
    override fun invoke(result: EsdRequestResult?) {
        // A null result or null failflag becomes -1, so only a failflag of 0 counts as success.
        if ((result?.failflag ?: -1) == 0) {
            cameraInfo.getLight?.value = light.toString()
            changeToast()
        }
    }
}
