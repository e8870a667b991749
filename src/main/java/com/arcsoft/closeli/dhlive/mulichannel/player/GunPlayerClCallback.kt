/*
 * Adapts a Kotlin lambda to CLCallback by passing each response object to it unchanged.
 */
package com.arcsoft.closeli.dhlive.mulichannel.player

import com.v2.clhttpclient.api.interfaces.CLCallback

class GunPlayerClCallback(private val callback: (o: Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(o: Any?) {
        callback.invoke(o)
    }
}
