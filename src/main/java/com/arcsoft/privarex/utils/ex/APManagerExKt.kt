/*
 * Clears the APManager on the calling thread, then queues stop() on ExecutorHolder's executor.
 */
package com.arcsoft.privarex.utils.ex

import com.v2.clsdk.ap.APManager
import executor.ExecutorHolder

fun APManager.safeClear() {
    clear()
    ExecutorHolder.getInstance().execute { stop() }
}
