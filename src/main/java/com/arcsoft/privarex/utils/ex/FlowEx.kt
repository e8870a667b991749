package com.arcsoft.privarex.utils.ex

import com.arcsoft.privarex.utils.coroutine.globalMainScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Emits from non-suspending code: the value is handed to the flow's collectors on the main
 * scope, waiting for them when the flow has no buffer.
 */
fun <T> MutableSharedFlow<T>.emitBy(value: T) {
    globalMainScope.launch { emit(value) }
}

/** Emits from non-suspending code on the dispatcher given. */
fun <T> MutableSharedFlow<T>.emitBy(value: T, context: CoroutineContext) {
    globalMainScope.launch(context) { emit(value) }
}

/** Emits from non-suspending code in the scope given, so that the emit ends with the scope. */
fun <T> MutableSharedFlow<T>.emitIn(value: T, scope: CoroutineScope) {
    scope.launch { emit(value) }
}

/**
 * Collects the flow in the scope given (on the dispatcher given, else the scope's own), so that the
 * collection ends with the scope; the returned job ends it earlier.
 */
fun <T> Flow<T>.collect(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    action: suspend (T) -> Unit
): Job = scope.launch(context) { collect { action(it) } }

/** Collects the flow for as long as the owner (a row, a fragment) lives. */
fun <T> Flow<T>.collect(
    owner: LifecycleOwner,
    context: CoroutineContext = EmptyCoroutineContext,
    action: suspend (T) -> Unit
): Job = collect(owner.lifecycleScope, context, action)

/**
 * Counts down from total seconds to 0 in the scope, calling onEachSecond with the seconds left
 * (total first), then onFinish.
 */
fun countDownByFlow(
    total: Int,
    scope: CoroutineScope,
    onEachSecond: (Int) -> Unit,
    onFinish: (() -> Unit)? = null
): Job = scope.launch {
    for (second in total downTo 0) {
        onEachSecond(second)
        if (second > 0) kotlinx.coroutines.delay(1000)
    }
    onFinish?.invoke()
}
