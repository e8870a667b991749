/*
 * Sends a wake-up request through Privarex.bellWakeUp and passes the answer on to the caller's
 * callback. The cancelled flag, set by cancel, decides whether that answer is delivered.
 */
package com.arcsoft.privarex.purchase

import com.arcsoft.privarex.Privarex
import com.google.gson.JsonObject
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BellWakeUpResult
import com.v2.clsdk.common.Logger

/**
 * Wakes a sleeping (low-power) camera through the cloud before it is played; the answer names the
 * relay the camera now uses. A cancelled task drops its answer.
 */
class DoorbellWakeupTask(
    private val srcId: String,
    channelNo: Int,
    private val level: String?,
    private val requestData: JsonObject?,
    private val callback: CLCallback<BellWakeUpResult>,
    priority: Int
) {
    /**
     * Volatile, so a cancel made on one thread is seen by the thread that delivers the answer.
     */
    @Volatile
    private var cancelled = false

    init {
        Logger.d("DoorbellWakeupTask", "srcId=$srcId, channelNo=$channelNo, level=$level, priority=$priority")
    }

    /**
     * Leaves requestData null.
     */
    constructor(srcId: String, channelNo: Int, level: String?, callback: CLCallback<BellWakeUpResult>, priority: Int) :
            this(srcId, channelNo, level, null, callback, priority)

    /**
     * Leaves level and requestData null.
     */
    constructor(srcId: String, channelNo: Int, callback: CLCallback<BellWakeUpResult>, priority: Int) :
            this(srcId, channelNo, null, null, callback, priority)

    fun start() {
        Privarex.getInstance().bellWakeUp(srcId, level, requestData, false, CLCallback<BellWakeUpResult> { result ->
            if (!cancelled) {
                callback.onResponse(result)
            }
        })
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        cancelled = true
    }
}
