/*
 * Wraps a Kotlin lambda as a CLCallback so that each response, including a null result, is handed
 * straight to it.
 */
package com.arcsoft.privarex.servicepackage

import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.SimCardCompanyResult

internal class SimCardCompanyCallback(private val callback: (result: SimCardCompanyResult?) -> Unit) :
    CLCallback<SimCardCompanyResult> {
    override fun onResponse(result: SimCardCompanyResult?) {
        callback(result)
    }
}
