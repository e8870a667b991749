package com.arcsoft.privarex.utils.ex

import com.arcsoft.privarex.utils.coroutine.globalMainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Emits from non-suspending code: the value is handed to the flow's collectors on the main
 * scope, waiting for them when the flow has no buffer.
 */
fun <T> MutableSharedFlow<T>.emitBy(value: T) {
    globalMainScope.launch { emit(value) }
}
