/*
 * Turns each emitted string into one call to the supplied refresh callback on the main dispatcher;
 * the string's content is ignored, so every emission triggers a refresh.
 */
package com.arcsoft.privarex.dhmain.viewholder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * SelectedStateCollector
 * 处理选中状态变化事件
 */
private class SelectedStateCollector(
    private val refreshSelectedState: () -> Unit
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        withContext(Dispatchers.Main) {
            refreshSelectedState()
        }
    }
}
