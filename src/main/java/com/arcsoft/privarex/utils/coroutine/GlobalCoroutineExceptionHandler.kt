package com.arcsoft.privarex.utils.coroutine

import android.os.Handler
import android.os.Looper
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Receives the uncaught exceptions of coroutines that run on its contexts: logs them and hands
 * them to the loudspeaker the application sets, so that a failing coroutine cannot crash the app.
 */
object GlobalCoroutineExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    private var exceptionLoudspeaker: ((CoroutineContext, Throwable) -> Unit)? = null

    fun setExceptionLoudspeaker(loudspeaker: (CoroutineContext, Throwable) -> Unit) {
        exceptionLoudspeaker = loudspeaker
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("GlobalCoroutineExceptionHandler", "uncaught in coroutine: $exception")
        exceptionLoudspeaker?.invoke(context, exception)
    }
}

/** Application-wide scopes: they live as long as the process, and one failing child does not cancel the others. */
@get:JvmName("globalIOScope")
val globalIOScope: CoroutineScope = CoroutineScope(SupervisorJob() + GlobalDispatchers.IO)

/** The same scope, for the callers that ask for it by a getter. */
fun getGlobalIOScope(): CoroutineScope = globalIOScope

val globalMainScope: CoroutineScope = CoroutineScope(SupervisorJob() + GlobalDispatchers.Main)

/** Runs the block on the main thread: now when called there, else as soon as the main thread is free. */
fun runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post(block)
    }
}
