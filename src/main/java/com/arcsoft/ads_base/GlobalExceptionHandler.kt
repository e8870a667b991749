/*
 * Logs uncaught coroutine failures with their context at debug level. Exceptions it handles do not
 * reach the thread's default handler; AdsIml.showSplash adds it to its scope.
 */
package com.arcsoft.ads_base

import android.util.Log
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object GlobalExceptionHandler : CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.d("GlobalCoroutineExceptionHandler","GlobalCoroutineExceptionHandler#handleException- $context", exception)
    }
}
