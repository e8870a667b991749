/*
 * Wraps a CountryData flow; each collect runs the source again, and its values reach the
 * downstream collector only while the node is added.
 */
package com.arcsoft.privarex.account.node

import com.arcsoft.closeli.CountryData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindDataCountryFilter(
    private val source: Flow<CountryData>,
    private val node: NormalLoginViewNode
) : Flow<CountryData> {
    override suspend fun collect(collector: FlowCollector<CountryData>) {
        // Values go through BindDataCountryFilterCollector, which checks isAdded on each emit.
        source.collect(BindDataCountryFilterCollector(collector, node))
    }
}
