/*
 * Wraps a Boolean flow; each collect runs the source again, and its values reach the collector
 * only while the node is added.
 */
package com.arcsoft.privarex.account.node

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindDataBooleanFilter(
    private val source: Flow<Boolean>,
    private val node: NormalLoginViewNode
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new filtering collector is built on each collect call.
        source.collect(BindDataBooleanFilterCollector(collector,node))
    }
}
