/*
 * Wraps a camera event flow so that collectors receive only Xmpp4353Msg triples. Each collect call
 * subscribes to the upstream again through a new TransparentMessageFilterCollector, so every
 * collector gets its own filtered stream.
 */
package com.arcsoft.privarex.device

import device.CameraListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransparentMessageFilter(
    private val upstream: Flow<Triple<CameraListener.CameraEvent, Any?, Map<String, String>>>
) : Flow<Triple<CameraListener.CameraEvent, Any?, Map<String, String>>> {

    override suspend fun collect(
        collector: FlowCollector<Triple<CameraListener.CameraEvent, Any?, Map<String, String>>>
    ) {
        upstream.collect(
            TransparentMessageFilterCollector(
                collector
            )
        )
    }
}
