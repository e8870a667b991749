/*
 * Pairs a possibly null archive record with a time and an SD-card flag.
 */
package com.arcsoft.closeli.dhlive.common

import com.arcsoft.closeli.data.ArchiveRecord

data class TimelineRecord(val record: ArchiveRecord?, val time: Long, val isSdcard: Boolean)
