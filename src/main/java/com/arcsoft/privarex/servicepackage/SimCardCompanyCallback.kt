package com.arcsoft.privarex.servicepackage

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.SimCardCompanyResult

internal class SimCardCompanyCallback(private val callback: (result: SimCardCompanyResult?) -> Unit) :
    CLCallback {
    override fun onResponse(any: Any?) {
        // A null response passes through, but any other non-null type throws ClassCastException.
        callback(any as SimCardCompanyResult?)
    }
}
