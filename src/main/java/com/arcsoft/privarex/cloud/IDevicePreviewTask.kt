/*
 * A preview task keyed by srcId that runs in a caller-given scope until stopped.
 */
package com.arcsoft.privarex.cloud

import kotlinx.coroutines.CoroutineScope

/**
 * 云端图片拉取任务
 */
interface IDevicePreviewTask {
    val srcId: String

    fun start(scope: CoroutineScope)

    fun stop()
}
