/*
 * Tests awaitAny and awaitAnyNotNull using CompletableDeferreds. A deferred that is never
 * completed stands for slow work, so a return inside the withTimeout limit shows the helper did
 * not wait for it. The cases cover the first value winning, null values being passed over, the
 * last failure being thrown when all deferreds fail, and null being returned when none gives a
 * value.
 */
package com.arcsoft.privarex.utils.ex

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first result wins: the wait ends with it while the other deferreds are still running; with none, it ends too. */
@RunWith(RobolectricTestRunner::class)
class CoroutineExTest {

    @Test
    fun awaitAnyReturnsTheFirstResultWithoutWaitingForTheRest() = runBlocking {
        val slow = CompletableDeferred<String>()
        // If awaitAny waited on slow, withTimeout would throw after 5 s instead of returning.
        val result = withTimeout(5_000) { awaitAny(slow, CompletableDeferred("fast")) }

        assertEquals("fast", result)
    }

    @Test
    fun awaitAnyNotNullReturnsTheFirstValueWithoutWaitingForTheRest() = runBlocking {
        val slow = CompletableDeferred<String?>()
        // The deferred that completed with null is passed over, and the one with a non-null value
        // wins.
        val result = withTimeout(5_000) { awaitAnyNotNull(slow, CompletableDeferred<String?>(null), CompletableDeferred<String?>("fast")) }

        assertEquals("fast", result)
    }

    @Test
    fun awaitAnyThrowsTheLastFailureWhenEveryDeferredFails() = runBlocking {
        val failed = { m: String -> CompletableDeferred<String>().apply { completeExceptionally(IllegalStateException(m)) } }
        // runCatching keeps the thrown error so its message can be compared; the expected message
        // is the second, last failure.
        val error = runCatching { withTimeout(5_000) { awaitAny(failed("first"), failed("second")) } }.exceptionOrNull()

        assertEquals("second", error?.message)
    }

    @Test
    fun awaitAnyNotNullAnswersNullWhenNoDeferredGivesAValue() = runBlocking {
        val failed = CompletableDeferred<String?>().apply { completeExceptionally(IllegalStateException()) }

        // One deferred gives null and the other fails, so the answer is null rather than the
        // failure being thrown.
        assertNull(withTimeout(5_000) { awaitAnyNotNull(CompletableDeferred<String?>().apply { complete(null) }, failed) })
    }
}
