/*
 * Names the kinds of timeline events, from Normal through Reset.
 */
package com.arcsoft.privarex.dhlive.common

enum class TimelineEventType { Normal, DateChanged, ScrollStateChanged, ScrollToEnd, Reset }
