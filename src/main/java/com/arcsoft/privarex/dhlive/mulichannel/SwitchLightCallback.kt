/*
 * Callback for a light-switch request: on a result with failflag 0, it updates the camera's cached
 * light value and runs changeToast.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.EsdRequestResult
import app.device.getLight

class SwitchLightCallback(
    private val cameraInfo: CameraInfo,
    private val light: Int,
    private val changeToast: () -> Unit
) : Function1<EsdRequestResult?, Unit> {

    override fun invoke(result: EsdRequestResult?) {
        // A null result maps to -1 and counts as a failure.
        val failflag = result?.failflag ?: -1
        if (failflag == 0) {
            //切换灯光模式成功，要更新cameraInfo缓存
            cameraInfo.getLight?.value = light.toString()

            changeToast()
        }
    }

}
