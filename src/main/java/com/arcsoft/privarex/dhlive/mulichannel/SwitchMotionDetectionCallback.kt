/*
 * Adapts a Kotlin lambda to CLCallback, passing each response, possibly null, on unchanged.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.v2.clhttpclient.api.interfaces.CLCallback

class SwitchMotionDetectionCallback(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(response: Any?) {
        callback(response)
    }
}
