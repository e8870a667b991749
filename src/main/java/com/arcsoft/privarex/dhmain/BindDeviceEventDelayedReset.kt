/*
 * Clears refreshing after suspending for 2000 ms; if the coroutine is cancelled before then, it
 * stays set.
 */
package com.arcsoft.privarex.dhmain

import kotlinx.coroutines.delay

/**
 * 延迟重置刷新状态的协程
 */
suspend fun DeviceListViewModel.bindDeviceEventDelayedReset() {
    delay(2000L)
    refreshing = false
}
