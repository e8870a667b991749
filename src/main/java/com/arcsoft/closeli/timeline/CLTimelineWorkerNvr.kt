package com.arcsoft.closeli.timeline

import android.text.format.DateUtils
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.utils.ZonePicker
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * The NVR page's timeline worker: loads, a day at a time in the NVR's time zone, the sections of
 * the channels of the page shown ([requestMap], by channel number) from the SD card or the cloud,
 * as the page's play mode says, into [TimelineDataManager]; no further back than [days] days.
 * A day asked for is not asked again, unless it failed and the holes are reset, or it is today
 * and an increment is fetched.
 */
class CLTimelineWorkerNvr(
    private val cameraInfo: CameraInfo,
    private val srcCameraMap: Map<Int, CameraInfo>,
    requestMap: Map<Int, ITimelineRequest>,
    private val days: Int,
) {
    private val TAG = "CLTimelineWorkerNvr"

    /** 0 asking, 1 done, 2 failed (a hole). */
    private class DayState(@Volatile var state: Int)

    private var requestMap: Map<Int, ITimelineRequest> = requestMap
    private val dayStates = ConcurrentHashMap<String, DayState>()
    private var playModeListener: IOnPlayModeListener? = null
    private var requestId: String? = null
    @Volatile
    private var running = false
    @Volatile
    private var paused = false
    /** Bumped by stop and by a new request map, so answers to older requests are dropped. */
    @Volatile
    private var generation = 0

    fun setOnPlayModeListener(listener: IOnPlayModeListener?) {
        playModeListener = listener
    }

    fun setRequestId(requestId: String?, channelNo: Int) {
        this.requestId = requestId
        Logger.info(TAG, "setRequestId: $requestId, channelNo=$channelNo")
    }

    fun start() {
        running = true
    }

    fun stop() {
        running = false
        generation++
    }

    fun onPause() {
        paused = true
    }

    fun onResume() {
        paused = false
        fetchIncrement(false)
    }

    private val isSdcard: Boolean
        get() = playModeListener?.isPlayWithSDCard(cameraInfo) ?: cameraInfo.isPlayRecordWithSDCard

    private fun dayStart(time: Long): Long = Calendar.getInstance(TimeZone.getTimeZone(ZonePicker.getTimezoneID(cameraInfo.timezone))).apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** Loads the day that [time] falls on for each channel of the page, where not loaded, loading or failed. */
    fun fetchHistory(time: Long) {
        if (!running || paused) return
        val start = dayStart(time)
        if (start < dayStart(System.currentTimeMillis()) - days * DateUtils.DAY_IN_MILLIS) return
        requestMap.forEach { (channelNo, request) -> fetchDay(channelNo, request, start, isSdcard, increment = false, force = false) }
    }

    /** The play source changed: that source's days are asked for again from [time]'s day. */
    fun reloadHistory(time: Long) {
        val sdcard = isSdcard
        dayStates.keys.removeAll { it.endsWith(":$sdcard") }
        fetchHistory(time)
    }

    /** Asks again for today's sections, where nothing is asking for them now; [force] asks even then. */
    fun fetchIncrement(force: Boolean) {
        if (!running || paused) return
        val start = dayStart(System.currentTimeMillis())
        requestMap.forEach { (channelNo, request) -> fetchDay(channelNo, request, start, isSdcard, increment = true, force = force) }
    }

    /** Forgets the days that failed, so the next fetch asks for them again. */
    fun resetPreHoleCameraInfos() {
        dayStates.entries.removeAll { it.value.state == 2 }
    }

    /** The page changed: its channels' requests replace the old ones and [time]'s day loads for them. */
    fun changeReguestMap(requestMap: Map<Int, ITimelineRequest>, time: Long) {
        this.requestMap = requestMap
        generation++
        dayStates.entries.removeAll { it.value.state == 0 }
        fetchHistory(time)
    }

    private fun fetchDay(channelNo: Int, request: ITimelineRequest, start: Long, sdcard: Boolean, increment: Boolean, force: Boolean) {
        val key = "$channelNo:$start:$sdcard"
        when (dayStates[key]?.state) {
            0 -> if (!force) return
            1 -> if (!increment) return
            2 -> return
        }
        val state = DayState(0)
        dayStates[key] = state
        val gen = generation
        val srcId = srcCameraMap[channelNo]?.srcId ?: cameraInfo.srcId
        // The next day's start: a day may have 23 or 25 hours.
        val end = minOf(dayStart(start + DateUtils.DAY_IN_MILLIS * 3 / 2), System.currentTimeMillis())
        request.requestSections(start, end, sdcard, { records ->
            if (gen == generation) TimelineDataManager.addSections(srcId, channelNo, sdcard, records)
        }, { ok ->
            if (gen != generation) {
                dayStates.remove(key, state)
                return@requestSections
            }
            state.state = if (ok) 1 else 2
            TimelineDataManager.sectionsCompleted(start, end, channelNo, ok)
            if (increment) TimelineDataManager.forwardRequestTriggered()
        })
    }
}
