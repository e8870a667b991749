package com.arcsoft.closeli.dhlive.mulichannel

import kotlinx.coroutines.flow.FlowCollector

class FilteredCollector<T>(private val downstream: FlowCollector<T>, private val owner: MultiChannelLiveMessageFrag) :
    FlowCollector<T> {
    /**
     * The match ignores case; every value is dropped while mCameraInfo or its srcId is null.
     */
    override suspend fun emit(value: T) {
        // only pass values that match the current camera's source id
        if (owner.mCameraInfo?.srcId?.let { srcId ->
                srcId.equals(value as String?, true)
            } == true) {
            downstream.emit(value)
        }
    }
}
