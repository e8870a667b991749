/*
 * Adapts a lambda to CLCallback, passing each response, null included, straight to it.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.v2.clhttpclient.api.interfaces.CLCallback

internal class SimCardTrafficCallback(
    private val callback: (Any?) -> Unit
) : CLCallback<Any?> {
    override fun onResponse(response: Any?) {
        callback(response)
    }

}
