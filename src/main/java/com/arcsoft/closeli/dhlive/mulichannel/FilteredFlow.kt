/*
 * Wraps a flow of source ids so that each collector only receives values matching the current
 * camera's source id, ignoring case.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(private val upstream: Flow<String?>, private val owner: MultiChannelLiveMessageFrag) :
    Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(FilteredCollector(collector, owner))
    }
}
