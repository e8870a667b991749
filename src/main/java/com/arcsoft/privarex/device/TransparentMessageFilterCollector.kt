/*
 * Passes to downstream only the values whose first Triple element is Xmpp4353Msg, and silently
 * drops every other value.
 */
package com.arcsoft.privarex.device

import device.CameraListener
import kotlinx.coroutines.flow.FlowCollector

class TransparentMessageFilterCollector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val t = value as Triple<*, *, *>
        if (t.first == CameraListener.CameraEvent.Xmpp4353Msg) {
            downstream.emit(value)
        }
    }
}
