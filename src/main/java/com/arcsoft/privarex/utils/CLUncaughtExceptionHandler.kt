package com.arcsoft.privarex.utils

import com.v2.clsdk.common.Logger

class CLUncaughtExceptionHandler(
    val onError: ((t: Thread, exception: Throwable) -> Unit)? = null
) : Thread.UncaughtExceptionHandler {
    companion object {
        private const val TAG = "CLUncaughtExceptionHandler"
    }

    /**
     * This logs the thread and the throwable under TAG, then passes them to onError if supplied.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.error(TAG, "CLUncaughtExceptionHandler#uncaughtException- at $t", e)
        onError?.invoke(t, e)
    }
}
