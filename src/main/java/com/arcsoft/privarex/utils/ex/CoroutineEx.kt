package com.arcsoft.privarex.utils.ex

import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

private const val TAG = "CoroutineEx"

/**
 * Yields the first value any deferred completes with; a deferred that throws is skipped. When
 * every one throws, the last failure is thrown.
 */
suspend fun <T> awaitAny(vararg deferreds: Deferred<T>) = coroutineScope {
    val completion = CompletableDeferred<T>()
    val failed = AtomicInteger()
    deferreds.forEach { deferred ->
        launch {
            try {
                val data = deferred.await()
                completion.complete(data)
                this@coroutineScope.coroutineContext.cancelChildren()
            } catch (e: Throwable) {
                // a failed deferred is ignored, unless it is the last of them all to fail
                if (failed.incrementAndGet() == deferreds.size) completion.completeExceptionally(e)
            }
        }
    }
    completion.await()
}

/**
 * Like awaitAny, but null results are skipped too, so only a non-null value completes it. When
 * every one answers null or throws, it answers null.
 */
suspend fun <T : Any> awaitAnyNotNull(vararg deferreds: Deferred<T?>) = coroutineScope {
    val completion = CompletableDeferred<T?>()
    val finished = AtomicInteger()
    deferreds.forEach { deferred ->
        launch {
            try {
                Logger.info(TAG, "awaitAnyNotNull- wait $deferred start")
                deferred.await()?.let {
                    Logger.info(TAG, "awaitAnyNotNull- wait $deferred result=${it}")
                    completion.complete(it)
                    this@coroutineScope.coroutineContext.cancelChildren()
                }
            } catch (e: Throwable) {
                Logger.error(TAG, "awaitAnyNotNull- error", e)
            }
            if (finished.incrementAndGet() == deferreds.size) completion.complete(null)
        }
    }
    completion.await().also { Logger.info(TAG, "awaitAnyNotNull- finish") }
}
