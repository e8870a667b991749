/*
 * Adapts lambdas to two SDK callback interfaces: CLCallback passes each response straight through,
 * and DataCallback hands over the data or, on an error, null.
 */
package com.arcsoft.privarex.utils.ex

import com.v2.clhttpclient.api.interfaces.CLCallback
import timeline.DataCallback

inline fun <reified T> clCallBack(crossinline callback: (T) -> Unit): CLCallback<T> = object : CLCallback<T> {
    override fun onResponse(resp: T) {
        callback(resp)
    }
}

/**
 * 无论成功或失败都发送回调 失败时为null
 */
inline fun <reified T> clrCallBack(crossinline callback: (T?) -> Unit): DataCallback<T?> = object : DataCallback<T?> {
    // Always asks for more data, in pages of 100; completion is ignored, so callers hear only data
    // or null.
    override fun isContinue(): Boolean {
        return true
    }

    override fun getPageSize(): Int {
        return 100
    }

    override fun onDataChanged(t: T?) {
        callback.invoke(t)
    }

    override fun onDataComplete(start: Long, end: Long) {}

    override fun onDataError(code: Int) {
        callback.invoke(null)
    }
}
