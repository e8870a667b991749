package com.arcsoft.privarex.utils.ex

import com.arcsoft.privarex.utils.coroutine.globalMainScope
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

/**
 * Collects in a coroutine of its own in scope (on context when one is given), so several flows
 * can be collected one after another without waiting for each to end.
 */
fun <T> Flow<T>.collect(
    scope: CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend (T) -> Unit,
): Job = scope.launch(context) { collect { block(it) } }
