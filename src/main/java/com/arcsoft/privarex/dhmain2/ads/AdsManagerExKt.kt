/*
 * Publishes two app-wide events through shared flows that are exposed as read-only SharedFlow and
 * cast back to MutableSharedFlow inside the notify functions. An ad refresh carries the advert
 * result paired with the current epoch-millisecond time, and a value-add service notice carries
 * only that time.
 */
package com.arcsoft.privarex.dhmain2.ads

import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

val adRefreshEvent: SharedFlow<Pair<GetBootStrapAdvertResult, Long>> =
    MutableSharedFlow()

val deviceValueAddServiceResult: SharedFlow<Long> = MutableSharedFlow()

/**
 * The cast succeeds because the value behind the read-only declaration is created as a
 * MutableSharedFlow.
 */
fun notifyAdRefresh(result: GetBootStrapAdvertResult) {
    (adRefreshEvent as MutableSharedFlow<Pair<GetBootStrapAdvertResult, Long>>)
        .emitBy(Pair(result, System.currentTimeMillis()))
}

fun notifyDeviceValueAddServices() {
    (deviceValueAddServiceResult as MutableSharedFlow<Long>).emitBy(System.currentTimeMillis())
}
