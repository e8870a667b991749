/*
 * Adapts a Kotlin lambda to CLCallback, passing each response bean to it unchanged.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.v2.clhttpclient.api.interfaces.CLCallback

class MakeDeleteTaskCallback1(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(bean: Any?) {
        callback(bean)
    }
}
