/*
 * Applies a stored light value through the fragment, wrapped in executeWithRealtimeStatus for its
 * camera.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import com.arcsoft.closeli.utils.ex.executeWithRealtimeStatus

class ChangeLightCoroutine(private val frag: LivePlayerFunctionFrag, private val value: Int) {
    suspend fun invoke() {
        // With no camera set, the method returns without calling changeLight.
        val cameraInfo = frag.mCameraInfo ?: return
        executeWithRealtimeStatus(cameraInfo, frag.activity, true) {
            frag.changeLight(value)
        }
    }
}
