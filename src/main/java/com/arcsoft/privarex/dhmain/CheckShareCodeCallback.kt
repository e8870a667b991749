/*
 * Adapts a CLCallback to a lambda, passing each response body, even null, straight through.
 */
package com.arcsoft.privarex.dhmain

import com.v2.clhttpclient.api.interfaces.CLCallback

class CheckShareCodeCallback(private val callback: (Any?) -> Unit) :CLCallback<Any> {
    override fun onResponse(body: Any?) {
        callback.invoke(body)
    }
}
