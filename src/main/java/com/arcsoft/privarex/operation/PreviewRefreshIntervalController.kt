/*
 * Sets AppSetting.getPreviewInternal to 15000 and, 30 minutes later, back to 60000. Each call to
 * active cancels the pending reset and starts a new 30-minute window.
 */
package com.arcsoft.privarex.operation

import com.arcsoft.privarex.AppSetting
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PreviewRefreshIntervalController {
    private const val TAG = "PreviewRefreshIntervalController"

    private var job: Job? = null

    @Synchronized
    fun active() {
        AppSetting.getPreviewInternal = 15000
        Logger.debug(TAG, "PreviewRefreshIntervalController#active- interval=${AppSetting.getPreviewInternal}")
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            // 30 分钟后将刷新间隔改回 60 秒
            delay(30 * 60 * 1000L)
            synchronized(this@PreviewRefreshIntervalController) {
                // A reset that had already woken before being cancelled finds a newer job stored
                // here and changes nothing.
                if (job === coroutineContext[Job]) {
                    AppSetting.getPreviewInternal = 60000
                    job = null
                    Logger.debug(TAG, "PreviewRefreshIntervalController#active- interval=${AppSetting.getPreviewInternal}")
                }
            }
        }
    }

}
