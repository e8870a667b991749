/*
 * Pairs a Long-keyed event map with a linked list of map entries; both start empty, and nothing
 * here keeps them in sync.
 */
package com.arcsoft.privarex.timeline

import java.util.HashMap
import java.util.LinkedList

data class DrivingRecorderEventHourMap(
    val eventMap: HashMap<Long, DrivingRecorderEvent> = hashMapOf(),
    val eventList: LinkedList<MutableMap.MutableEntry<Long, DrivingRecorderEvent>> = LinkedList()
)
