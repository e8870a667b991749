/*
 * Adapts a CLCallback to a Kotlin lambda, passing each response result on unchanged.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.v2.clhttpclient.api.interfaces.CLCallback

class ClCallbackAdapter(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(result: Any?) {
        callback.invoke(result)
    }
}
