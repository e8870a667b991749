/*
 * Adapts a Kotlin lambda to the CLCallback interface, passing each response result through
 * unchanged, even when it is null.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.v2.clhttpclient.api.interfaces.CLCallback

/**
 * @Description 初始化回调
 */

class ScreenDevicePlayerInitPlayerCallback(private val callback: (Any?) -> Unit): CLCallback<Any?> {
    override fun onResponse(result: Any?) {
        this.callback.invoke(result)
    }
}
