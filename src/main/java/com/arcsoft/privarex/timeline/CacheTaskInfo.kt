/*
 * One cache task, made of two keys, a time range and a mutable status that starts at Non.
 */
package com.arcsoft.privarex.timeline

internal data class CacheTaskInfo(
    val key: String,
    val tempKey: String,
    val startTime: Long,
    val endTime: Long,
    var status: CacheStatus = CacheStatus.Non,
)
