/*
 * Adapts a Kotlin lambda to the CLCallback interface, passing each response result to the lambda
 * unchanged, null included.
 */
package com.arcsoft.privarex.dhlive.mulichannel.player

import com.v2.clhttpclient.api.interfaces.CLCallback

/**
 * @Description 初始化枪机的返回类
 */
class NormalGunballPlayerInitGunCallback(private val callback: (Any?) -> Unit): CLCallback<Any?> {
    override fun onResponse(result: Any?) {
        this.callback.invoke(result)
    }
}
