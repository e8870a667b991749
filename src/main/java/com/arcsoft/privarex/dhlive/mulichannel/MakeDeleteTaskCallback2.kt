/*
 * Wraps a lambda as a CLCallback that hands each response bean straight to it.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import com.v2.clhttpclient.api.interfaces.CLCallback

class MakeDeleteTaskCallback2(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(bean: Any?) {
        callback(bean)
    }
}
