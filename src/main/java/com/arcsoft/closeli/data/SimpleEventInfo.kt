package com.arcsoft.closeli.data

/**
 * The span of a camera's recording that a clip is made of, with the name the user gave it (empty:
 * the caller names it after its start time).
 */
class SimpleEventInfo(
    val srcId: String?,
    val startTime: Long,
    val endTime: Long,
    var title: String?,
    val isEvent: Boolean,
    val region: String?,
)
