package com.arcsoft.closeli.timeline

import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.privarex.Privarex
import com.arcsoft.fullrelayjni.TimelineDef
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import app.device.eventChannelId
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import timeline.DataCallback
import timeline.TimeQuery

/**
 * The worker that loads one camera's timeline pages for the live page's playback: a day of the
 * camera's cloud sections and event parts (with their event types), or of its SD card's sections (asked of the camera over its session), at a time,
 * in the camera's time zone, into [TimelineDataManager].
 * [requestOriginMap] keeps, per channel and source (SD card or not), the spans asked for and how far
 * each got (0 not yet, 1 asking, 2 done).
 */
class CLTimelineWorker(
    private val cameraInfo: CameraInfo,
    private val deviceData: IDeviceData = Privarex.getInstance().createDeviceData(),
) {
    class RequestInfo(val startTime: Long, val endTime: Long) {
        @Volatile
        var isRequested = 0
    }

    val requestOriginMap = ConcurrentHashMap<Int, MutableMap<Boolean, MutableList<RequestInfo>>>()

    /**
     * Loads the sections (the SD card's when [isSdcard], else the cloud's) of the camera's day that
     * [time] falls on, unless that day is loaded or loading.
     */
    fun fetchDay(time: Long, isSdcard: Boolean = false) {
        val zone = TimeZone.getTimeZone(ZonePicker.getTimezoneID(cameraInfo.timezone))
        val start = Calendar.getInstance(zone).apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val requests = requestOriginMap.getOrPut(cameraInfo.channelNo) { ConcurrentHashMap() }
            .getOrPut(isSdcard) { CopyOnWriteArrayList() }
        if (requests.any { it.startTime == start }) return
        // The next day's start: a day may have 23 or 25 hours.
        val end = Calendar.getInstance(zone).apply { timeInMillis = start; add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
        val request = RequestInfo(start, end).apply { isRequested = 1 }
        requests.add(request)
        if (isSdcard) {
            fetchSdCardDay(request, requests)
            return
        }
        fetchEvents(request)
        deviceData.getTimelineSectionList(null, cameraInfo.srcId, zone.id, TimeQuery(request.startTime, request.endTime),
            0, null, null, object : DataCallback<GetTimelineDataListResult> {
                override fun getPageSize() = 100

                override fun isContinue() = true

                override fun onDataChanged(result: GetTimelineDataListResult) {
                    val records = result.sections.orEmpty().map { ArchiveRecord(it.startTime, it.endTime, result.downloadServer) }
                    TimelineDataManager.addSections(cameraInfo.srcId, cameraInfo.channelNo, false, records)
                }

                override fun onDataComplete(startTime: Long, endTime: Long) {
                    request.isRequested = 2
                    TimelineDataManager.sectionsCompleted(request.startTime, request.endTime, cameraInfo.channelNo, true)
                }

                // A failed day may be asked for again.
                override fun onDataError(errorCode: Int) {
                    requests.remove(request)
                    TimelineDataManager.sectionsCompleted(request.startTime, request.endTime, cameraInfo.channelNo, false)
                }
            })
    }

    /** The day's cloud events, as event parts carrying the cloud's codes of their types. */
    private fun fetchEvents(request: RequestInfo) {
        deviceData.getTimelineEventListV7(cameraInfo.eventChannelId, cameraInfo.srcId, TimeQuery(request.startTime, request.endTime),
            "", "", 0, false, -1, true, object : DataCallback<GetTimelineEventListV7Result> {
                override fun getPageSize() = 100

                override fun isContinue() = true

                override fun onDataChanged(result: GetTimelineEventListV7Result?) {
                    val records = result?.data?.list.orEmpty().filterNotNull().map {
                        ArchiveRecord(it.startTime, it.endTime, it.downloadServer, true,
                            it.eventTypes?.takeIf { types -> types.isNotEmpty() } ?: listOf(it.eventType))
                    }
                    TimelineDataManager.addSections(cameraInfo.srcId, cameraInfo.channelNo, false, records)
                }

                override fun onDataComplete(startTime: Long, endTime: Long) {}

                // A day without its events still shows its sections.
                override fun onDataError(errorCode: Int) {}
            })
    }

    /** The SD card's sections of the day, asked of the camera over its live session, off the main thread. */
    private fun fetchSdCardDay(request: RequestInfo, requests: MutableList<RequestInfo>) = thread {
        val input = TimelineDef.InTimeLineParam().apply {
            startTime = request.startTime
            endTime = request.endTime
            channelNo = cameraInfo.channelNo
        }
        val output = TimelineDef.OutTimeLineParam()
        val session = CLXDeviceSession(cameraInfo).getStreamSession(false, false, false)
        // A camera that cannot be reached, or refuses, leaves the day to be asked for again.
        if (session == null || session.queryTimeline(input, output, null) != 0) {
            requests.remove(request)
            TimelineDataManager.sectionsCompleted(request.startTime, request.endTime, cameraInfo.channelNo, false)
            return@thread
        }
        TimelineDataManager.addSections(cameraInfo.srcId, cameraInfo.channelNo, true,
            output.sections.map { ArchiveRecord(it[0], it[1], null) })
        request.isRequested = 2
        TimelineDataManager.sectionsCompleted(request.startTime, request.endTime, cameraInfo.channelNo, true)
    }
}
