/*
 * Carries a timeline time, -1 by default, with play and play-mode-change flags.
 */
package com.arcsoft.privarex.dhlive.mulichannel

data class TimelineEvent(
    val time: Long = -1L,
    val toPlay: Boolean = false,
    val isPlayModeChanged: Boolean = false,
)
