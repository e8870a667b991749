/*
 * Adapts a Kotlin lambda to CLCallback, passing each response through unchanged.
 */
package com.arcsoft.closeli.dhlive

import com.v2.clhttpclient.api.interfaces.CLCallback

class ShareTokenCallback(val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(result: Any?) {
        callback.invoke(result)
    }
}
