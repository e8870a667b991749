/*
 * Adapts CLCallback to a lambda, handing each response result, null included, straight to it.
 */
package com.arcsoft.privarex.dhmain

import com.v2.clhttpclient.api.interfaces.CLCallback

class AcceptShareCodeCallback(private val callback: (Any?) -> Unit) : CLCallback<Any> {
    override fun onResponse(result: Any?) {
        callback(result)
    }
}
