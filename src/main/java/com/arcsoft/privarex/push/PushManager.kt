/*
 * getInstance lazily builds a single proxy from PushProxyHandler, under a lock, and that proxy
 * forwards IPushManager calls to the Huawei or Firebase manager; PushManager's own members only
 * return 0 or null, or do nothing.
 */
package com.arcsoft.privarex.push

import android.content.Context

import com.arcsoft.privarex.upns.IPushManager

class PushManager private constructor() : IPushManager {

    companion object {
        private val proxyInstance: IPushManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PushProxyHandler.init(PushManager::class.java)
        }

        @JvmStatic
        fun getInstance(): IPushManager = proxyInstance
    }

    override val osType: Int
        get() = 0

    override val token: String?
        get() = null

    override fun init() {
    }

    override fun uninit() {
    }

    override fun requestToken() {
    }

    override fun setAuth(context: Context, auth: Boolean) {

    }
}
