/*
 * Collector wrapper that passes values of zero or more downstream and silently drops negatives
 * such as -1.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤设备状态flow，只向下游发送非负值
 * @property downstream FlowCollector<Int>
 */
class DeviceStatusFilterCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value >= 0) {
            downstream.emit(value)
        }
    }


}
