/*
 * Passes values to the wrapped collector only while the node is added.
 */
package com.arcsoft.privarex.account.node

import kotlinx.coroutines.flow.FlowCollector

class BindDataBooleanFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val node: NormalLoginViewNode
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values sent while the node is not added are dropped, not kept for later.
        if (node.isAdded) {
            collector.emit(value)
        }
    }

}
