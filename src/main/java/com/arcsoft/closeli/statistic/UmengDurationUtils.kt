package com.arcsoft.closeli.statistic

import android.content.Context
import com.v2.clsdk.common.Logger
import java.util.concurrent.ConcurrentHashMap

/** Timed usage events (time to the first thumbnail, to a rendered timeline); no statistics SDK is linked, so they are logged. */
object UmengDurationUtils {
    enum class EventType { GetFirstThumbnail, RenderTimeline }

    private val startTimes = ConcurrentHashMap<EventType, Long>()

    @JvmStatic
    fun logTimedEvent(type: EventType) {
        startTimes[type] = System.currentTimeMillis()
    }

    @JvmStatic
    fun endTimedEvent(context: Context, type: EventType, success: Boolean) {
        val start = startTimes.remove(type) ?: return
        Logger.info("UmengDurationUtils", "$type took ${System.currentTimeMillis() - start} ms, success=$success")
    }
}
