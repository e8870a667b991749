/*
 * Adapts a Kotlin lambda to CLCallback, passing each response, possibly null, straight on.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.v2.clhttpclient.api.interfaces.CLCallback

class SwitchAutoTrackingCallback(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(response: Any?) {
        callback(response)
    }
}
