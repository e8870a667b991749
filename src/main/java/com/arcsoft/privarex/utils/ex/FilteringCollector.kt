package com.arcsoft.privarex.utils.ex

import device.CameraListener

import ge.t_2

import if_.d_2

/**
 * 事件过滤集合器，只向下游发送 dashcamGPS 事件
 */
class FilteringCollector(private val downstream: d_2<t_2<CameraListener.CameraEvent, Any?, Map<String, String>>>) :
    d_2<t_2<CameraListener.CameraEvent, Any?, Map<String, String>>> {
    override suspend fun emit(value: t_2<CameraListener.CameraEvent, Any?, Map<String, String>>) {
        // Enum constants are singletons, so identity comparison is enough; other events are
        // dropped, not forwarded.
        if (value.d() === CameraListener.CameraEvent.dashcamGPS) {
            downstream.emit(value)
        }
    }
}
