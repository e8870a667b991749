package com.arcsoft.privarex.dhlive.common

/**
 * A default-built event has time -1 and every flag false.
 */
data class TimelineEvent(val time: Long = -1, val toPlay: Boolean = false, val isPlayModeChanged: Boolean = false, val autoStart: Boolean = false)
