/*
 * Turns the callback-based checkRelayInfo call into a suspending call that gives a Boolean result.
 */
package com.arcsoft.privarex.dhmain

import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clsdk.common.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val TAG = "DeviceListViewModel"

/**
 * Resumes with true only when checkRelayInfo reports 0.
 */
internal suspend fun requestRelayIp(): Boolean = suspendCoroutine { continuation ->
    Logger.debug(TAG, "DeviceListViewModel#updateRelayIp- start once")
    DeviceListManager.getInstance().checkRelayInfo(object : CLCallback<Int> {
        override fun onResponse(response: Int?) {
            Logger.debug(TAG, "DeviceListViewModel#updateRelayIp- result=$response")
            // A null response also gives false. A second onResponse would make resume throw, so
            // the callback must fire only once.
            continuation.resume(response?.let { it == 0 } ?: false)
        }
    })
}
