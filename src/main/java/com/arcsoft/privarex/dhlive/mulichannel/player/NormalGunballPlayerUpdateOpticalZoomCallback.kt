/*
 * Forwards each CLCallback response, null included, unchanged to the wrapped lambda, with no
 * checks or thread switching added.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.v2.clhttpclient.api.interfaces.CLCallback

class NormalGunballPlayerUpdateOpticalZoomCallback(private val callback: (Any?) -> Unit): CLCallback<Any?> {
    override fun onResponse(result: Any?) {
        this.callback.invoke(result)
    }
}
