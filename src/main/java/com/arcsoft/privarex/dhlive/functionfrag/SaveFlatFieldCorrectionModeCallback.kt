/*
 * Wraps a lambda as a CLCallback, forwarding every response, including null, to it unchanged.
 */
package com.arcsoft.privarex.dhlive.functionfrag

import com.v2.clhttpclient.api.interfaces.CLCallback

internal class SaveFlatFieldCorrectionModeCallback(private val callback: (Any?) -> Unit) : CLCallback<Any?> {
    override fun onResponse(response: Any?) {
        callback(response)
    }
}
