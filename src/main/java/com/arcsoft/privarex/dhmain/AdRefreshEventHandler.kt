/*
 * Logs an ad refresh event, then suspends while invoking the supplied ads function; the Job that
 * function returns is not kept or awaited.
 */
package com.arcsoft.privarex.dhmain

import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Job

internal suspend fun DeviceListFragment.handleAdRefreshEvent(
    payload: Pair<GetBootStrapAdvertResult?, Long>?,
    adsFunction: suspend () -> Job
) {
    Logger.d("DeviceListFragment", "DeviceListFragment#bindData- onEvent @adRefreshEvent")
    adsFunction.invoke()
}
