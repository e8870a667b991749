/*
 * Forwards to the downstream collector only events whose type is dashcamGPS and silently drops all
 * others.
 */
package com.arcsoft.privarex.utils.ex

import device.CameraListener

import kotlinx.coroutines.flow.FlowCollector

/**
 * 事件过滤集合器，只向下游发送 dashcamGPS 事件
 */
class FilteringCollector(private val downstream: FlowCollector<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>>) :
    FlowCollector<Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>> {
    override suspend fun emit(value: Triple<CameraListener.CameraEvent?, Any?, Map<String, String>?>) {
        // This is an identity check, and a null event type never matches, so it is dropped.
        if (value.first === CameraListener.CameraEvent.dashcamGPS) {
            downstream.emit(value)
        }
    }
}
