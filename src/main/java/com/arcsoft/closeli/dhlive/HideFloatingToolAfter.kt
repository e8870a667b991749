/*
 * Hides a player's floating tool on the main dispatcher after a delay.
 */
package com.arcsoft.closeli.dhlive

import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * @explain 延迟 hideTime 毫秒后，若协程仍活跃，则在主线程隐藏浮窗
 */
suspend fun hideFloatingToolAfter(wrapper: CLXPlayerWrapper, hideTime: Long) {
    delay(hideTime)
    // delay already throws on cancellation; this check also skips hiding if cancellation lands
    // just after waking.
    if (currentCoroutineContext().isActive) {
        withContext(GlobalDispatchers.Main) {
            wrapper.hideFloatingTool()
        }
    }
}
