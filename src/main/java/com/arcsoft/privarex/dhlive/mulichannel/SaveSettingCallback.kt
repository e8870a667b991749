package com.arcsoft.privarex.dhlive.mulichannel

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult

/** Hands the answer to a setting save on to the live page's handler of it. */
class SaveSettingCallback(private val onResult: (EsdRequestResult?) -> Unit) : CLCallback<EsdRequestResult> {
    override fun onResponse(result: EsdRequestResult?) {
        onResult(result)
    }
}
