/*
 * Adapts a Kotlin lambda to CLCallback and passes each response result straight through, null
 * included.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.v2.clhttpclient.api.interfaces.CLCallback

class ClCallbackAdapter(private val callback: (Any?) -> Unit) : CLCallback<Any?> {

    override fun onResponse(result: Any?) {
        callback(result)
    }
}
