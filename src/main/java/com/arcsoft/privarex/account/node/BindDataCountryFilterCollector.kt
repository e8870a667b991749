/*
 * Passes values to the wrapped collector only while the node is added.
 */
package com.arcsoft.privarex.account.node

import kotlinx.coroutines.flow.FlowCollector

class BindDataCountryFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val node: NormalLoginViewNode
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // When isAdded is false the value is dropped, with no buffering.
        if (node.isAdded) {
            collector.emit(value)
        }
    }

}
