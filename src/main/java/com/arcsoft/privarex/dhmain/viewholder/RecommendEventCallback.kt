/*
 * Adapts a Kotlin lambda to CLCallback, passing each response, possibly null, to it unchanged,
 * typed only as Any?.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.ComplexAIRecommendEventList

class RecommendEventCallback (
    private val callback: (response: Any?) -> Unit
) : CLCallback<ComplexAIRecommendEventList> {

    override fun onResponse(response: ComplexAIRecommendEventList?) {
        this.callback(response)
    }

}
