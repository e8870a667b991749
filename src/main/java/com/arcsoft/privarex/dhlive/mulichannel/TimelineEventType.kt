/*
 * Names five kinds of timeline change, from normal updates to a reset.
 */
package com.arcsoft.privarex.dhlive.mulichannel

enum class TimelineEventType {
    Normal,
    DateChanged,
    ScrollStateChanged,
    ScrollToEnd,
    Reset,
}
