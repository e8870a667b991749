package com.arcsoft.privarex.dhmain.viewholder

import com.v2.clhttpclient.api.interfaces.CLCallback

class RecommendEventCallback (
    private val callback: (response: Any?) -> Unit
) : CLCallback {

    override fun onResponse(response: Any?) {
        // Hands on the raw, untyped response; callers cast it themselves.
        this.callback(response)
    }

}
