/*
 * Caches GPS location events for driving-recorder cameras, keyed by camera source and event
 * channel and bucketed by hour, so timeline playback can look up a position for a given second.
 * requestEvent splits the asked time range into chunks of at most 12 hours with findCache and
 * launches a load on a four-thread pool for each chunk that is not already loaded or loading. Each
 * load pulls events either from the device in AP mode or from the server, and stages them in a
 * per-chunk temporary map. On success startCache moves the staged events into gradingEventMap,
 * where getEvent and getNearEvent read them; while a load is still running, getEvent also checks
 * the staged maps.
 */
package com.arcsoft.privarex.timeline

import app.device.CameraInfoUtils
import app.device.eventChannelId
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.LocationData
import com.arcsoft.fullrelayjni.Event
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import com.arcsoft.closeli.timeline.DateUtil
import timeline.DataCallback
import timeline.TimeQuery

object DrivingRecorderEventCache {

    private const val TAG = "DrivingRecorderEventCache"
    /**
     * Twelve hours in milliseconds; findCache never makes a chunk longer than this.
     */
    private const val SPLIT_TIME = 60 * 60 * 12 * 1000L
    private const val SPLIT_TIME_AP = 60 * 60 * 12 * 1000L
    /**
     * Camera key, then the hour value from DateUtil.getHours, then a bucket of events for that
     * hour; guarded by synchronized blocks in startCache.
     */
    private val gradingEventMap = hashMapOf<String, HashMap<Long, DrivingRecorderEventHourMap>>()
    /**
     * Staging area for chunks still loading, keyed by temp key; LinkedHashMap keeps events in
     * arrival order so startCache can switch hour buckets only when the hour changes.
     */
    private val tempEventMap = ConcurrentHashMap<String, LinkedHashMap<Long, DrivingRecorderEvent>>()
    /**
     * Per camera key, a contiguous list of chunks sorted by start time, each carrying its own load
     * status.
     */
    private val cacheStatusMap = ConcurrentHashMap<String, ArrayList<CacheTaskInfo>>()
    private val coroutineScope: CoroutineScope =
        CoroutineScope(GlobalCoroutineExceptionHandler + Executors.newFixedThreadPool(4).asCoroutineDispatcher())


    /**
     * Looks up the event at the whole second of time, first in the loaded hour buckets and then in
     * any staged chunk whose temp key contains the camera key; returns null if neither has it.
     */
    fun getEvent(cameraInfo: CameraInfo, time: Long): DrivingRecorderEvent? {
        Logger.i(TAG, "DrivingRecorderEventCache#getEvent- ${cameraInfo.name}-${cameraInfo.srcId} : ${DateUtil.printTime(time)}")
        val key = getKey(cameraInfo, getChannelId(cameraInfo))
        val keyTime = getKeyTime(time)
        gradingEventMap[key]?.get(DateUtil.getHours(keyTime))?.eventMap?.get(keyTime)
            ?.let { result ->
                Logger.i(TAG, "DrivingRecorderEventCache#getEvent- from eventMap, key=$key, $result")
                return result
            }
        // Temp keys start with the camera key, so this also finds events from chunks whose load
        // has not finished yet.
        tempEventMap.filterKeys { it.contains(key) }.values.map { it[keyTime] }
            .firstOrNull { it != null }?.let { result ->
                Logger.i(TAG, "DrivingRecorderEventCache#getEvent- from tempEventMap, key=$key, $result")
                return result
            }
        return null
    }

    /**
     * Returns the exact-second event, or else the closest event within range milliseconds,
     * searching only the hour bucket of time; staged events are not consulted.
     */
    fun getNearEvent(cameraInfo: CameraInfo, time: Long, range: Int = 10000): DrivingRecorderEvent? {
        val key = getKey(cameraInfo, getChannelId(cameraInfo))
        val keyTime = getKeyTime(time)
        // With range 10000 and keyTime 12:00:05, events at 12:00:00 and 12:00:20 are 5000 and
        // 15000 ms away, so only the first qualifies and is returned.
        val mapEvent = gradingEventMap[key]?.get(DateUtil.getHours(keyTime))
        var result = mapEvent?.eventMap?.get(keyTime)
        if (result == null) {
            mapEvent?.eventList?.let { eventList ->
                result = eventList
                    .map {
                        Pair(
                            abs(keyTime - it.key),
                            it
                        )
                    }
                    .filter { it.first <= range }
                    .minByOrNull { it.first }?.second?.value
            }
        }
        Logger.i(TAG, "DrivingRecorderEventCache#getNearEvent- find ${cameraInfo.srcId} at time $time, result=${result}")
        return result
    }


    /**
     * Synchronized so two callers cannot both see a chunk as Non and start loading it twice;
     * cacheStatusMap lists are only grown here.
     */
    @Synchronized
    fun requestEvent(cameraInfo: CameraInfo?, data: IDeviceData?, range: TimeQuery?) {
        // Calls for other camera types, or with no camera or range, do nothing.
        if (cameraInfo == null || range == null || !CameraInfoUtils.isDrivingRecorder(cameraInfo)) return
        val d = data ?: Privarex.getInstance().createDeviceData()
        val channelId = getChannelId(cameraInfo)
        Logger.i(
            TAG,
            "DrivingRecorderEventCache#requestEvent- name=${cameraInfo.name} - srcId=${cameraInfo.srcId} - $channelId - startTime=${range.startTime} - endTime=${range.endTime}"
        )
        val findCache = findCache(getKey(cameraInfo, channelId), range.startTime, range.endTime, cameraInfo.isApMode)
        // Chunks already Loading or Loaded are skipped, so repeated requests over the same range
        // cost nothing.
        val cacheList = findCache.filter { it.status == CacheStatus.Non }
        if (cacheList.isEmpty()) {
            Logger.i(TAG, "DrivingRecorderEventCache#requestEvent- 已有缓存，直接返回")
            return
        }
        Logger.i(TAG, "DrivingRecorderEventCache#requestEvent- 即将缓存：$cacheList")
        // Lazy so the device session is created only when an AP-mode load first reads it, and at
        // most once per request, shared by all of its chunks.
        val deviceSession: Lazy<CLXDeviceSession> = lazy { CLXDeviceSession(cameraInfo) }
        cacheList.forEach {
            // Marked before launch, so a request arriving while this one is still loading does not
            // start the same chunk again.
            it.status = CacheStatus.Loading
            coroutineScope.launch {
                startCache(it, cameraInfo, d, deviceSession, channelId)
            }
        }
    }

    /**
     * Runs one chunk load and publishes the result; a failed chunk goes back to Non so a later
     * requestEvent retries it.
     */
    private fun startCache(
        taskInfo: CacheTaskInfo,
        cameraInfo: CameraInfo,
        data: IDeviceData,
        deviceSession: Lazy<CLXDeviceSession>,
        channelId: String
    ) {
        // Bridges the suspending server call onto the pool thread the coroutine already runs on.
        runBlocking {
            Logger.i(TAG, "DrivingRecorderEventCache#startCache- $taskInfo")
            val result: Boolean = if (cameraInfo.isApMode) {
                cacheApEventList(taskInfo, deviceSession)
            } else {
                cacheEventListFromServer(taskInfo, cameraInfo, data, channelId)
            }
            if (result) {
                var hourMap = DrivingRecorderEventHourMap()
                val map = synchronized(gradingEventMap) {
                    gradingEventMap[taskInfo.key] ?: HashMap<Long, DrivingRecorderEventHourMap>().apply {
                        gradingEventMap[taskInfo.key] = this
                    }
                }
                // -1 forces a bucket lookup on the first entry; after that a lookup happens only
                // when the hour of consecutive entries changes.
                var lastHour: Long = -1
                tempEventMap[taskInfo.tempKey]?.apply {
                    entries.forEach { (t, u) ->
                        val hours = DateUtil.getHours(t)
                        if (lastHour != hours) {
                            lastHour = hours
                            hourMap = synchronized(map) {
                                map[lastHour] ?: DrivingRecorderEventHourMap().apply { map[lastHour] = this }
                            }
                        }
                        hourMap.eventMap[t] = u
                    }
                    // eventList is rebuilt from eventMap entries for every hour of this camera,
                    // giving getNearEvent a list to scan.
                    map.values.forEach {
                        it.eventList.addAll(it.eventMap.entries)
                    }
                    // Removed only after the events are in gradingEventMap, so getEvent can find
                    // them in one map or the other throughout.
                    tempEventMap.remove(taskInfo.tempKey)
                }
                Logger.i(TAG, "DrivingRecorderEventCache#cache complete- taskInfo=$taskInfo")
                taskInfo.status = CacheStatus.Loaded
            } else {
                Logger.i(TAG, "DrivingRecorderEventCache#cache fail- taskInfo=$taskInfo")
                taskInfo.status = CacheStatus.Non
            }
        }
    }

    /**
     * Adds or updates the event at the whole second of time in the chunk's staging map; later
     * points for the same second overwrite the location.
     */
    private fun addLocationEventToTempCache(tempKey: String, time: Long, dimension: Double, longitude: Double) {
        val tempMap = tempEventMap[tempKey] ?: LinkedHashMap<Long, DrivingRecorderEvent>().apply {
            tempEventMap[tempKey] = this
        }
        val keyTime = getKeyTime(time)
        val event = tempMap[keyTime] ?: DrivingRecorderEvent().apply {
            tempMap[keyTime] = this
        }
        event.locationEvent = LocationData(dimension, longitude)
    }

    /**
     * Suspends until the paged callback reports completion (true) or an error (false); each page's
     * items arrive in onDataChanged and are staged as they come.
     */
    private suspend fun cacheEventListFromServer(
        taskInfo: CacheTaskInfo,
        cameraInfo: CameraInfo,
        data: IDeviceData,
        channelId: String
    ) = suspendCoroutine { continuation ->
        Logger.i(TAG, "DrivingRecorderEventCache#cacheEventListFromServer- $taskInfo")
        data.getTimelineEventListV7(
            channelId,
            cameraInfo.srcId,
            TimeQuery(taskInfo.startTime, taskInfo.endTime),
            3019.toString(),
            "",
            0,
            false,
            -1,
            true,
            object : DataCallback<GetTimelineEventListV7Result> {
                override fun getPageSize(): Int {
                    return 100
                }

                // Always true, so paging continues until the data source reports completion or an
                // error.
                override fun isContinue(): Boolean {
                    return true
                }

                override fun onDataComplete(rangeStartTime: Long, rangeEndTime: Long) {
                    continuation.resume(true)
                }

                override fun onDataChanged(result: GetTimelineEventListV7Result?) {
                    val size = result?.data?.list?.size ?: 0
                    val firstData = result?.data?.list?.firstOrNull()
                    Logger.i(TAG, "DrivingRecorderEventCache#onDataChanged- taskInfo=$taskInfo, size=$size, firstData=$firstData")
                    result?.data?.list?.forEach {
                        if (it != null) {
                            // Items whose extraField is null or not valid JSON are skipped.
                            convertLocationData(it.extraField)?.let { locationData ->
                                addLocationEventToTempCache(
                                    taskInfo.tempKey,
                                    it.startTime,
                                    locationData.dimension,
                                    locationData.longitude
                                )
                            }
                        }
                    }
                }

                override fun onDataError(errorCode: Int) {
                    Logger.w(TAG, "DrivingRecorderEventCache#onDataError- taskInfo=$taskInfo, $errorCode")
                    continuation.resume(false)
                }
            }
        )
    }

    /**
     * Reads GPS events from the device in pages of up to 100, walking backwards from the chunk end
     * until the device reports no more data. Returns true once at least one page was received,
     * false if the first call returned null or anything threw.
     */
    private fun cacheApEventList(
        taskInfo: CacheTaskInfo,
        deviceSession: Lazy<CLXDeviceSession>
    ): Boolean {
        return try {
            Logger.i(TAG, "DrivingRecorderEventCache#cacheApEventList- start to cache $taskInfo")
            val session = deviceSession.value
            // Int.MIN_VALUE marks that no page has been received yet; it is checked in the return
            // value below.
            var event = Event().apply { type = Int.MIN_VALUE }
            val startTime = taskInfo.startTime
            var endTime = taskInfo.endTime
            while (true) {
                val envents = session.getGPSEventListAP(startTime, endTime, 100)
                Logger.i(
                    TAG,
                    "DrivingRecorderEventCache#cacheApEventList- getGPSEventListAP=${envents?.more_data}-${envents?.structures?.size}"
                )
                if (envents == null) {
                    break
                }
                event = envents
                val structures = event.structures
                // An empty page ends the loop but still counts as success if it was a received
                // page.
                if (structures.isNullOrEmpty()) {
                    break
                }
                structures.forEach {
                    it?.takeIf { it.event_type != 3019L }?.let {
                        addLocationEventToTempCache(taskInfo.tempKey, it.start_time, it.dimension, it.longitude)
                    }
                }
                if (event.more_data <= 0) {
                    break
                }
                // The next page ends at the start time of the last event returned
                endTime = structures.last().start_time
            }
            event.type != Int.MIN_VALUE
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Cameras without an event channel id use an empty string, giving keys of the form "srcId-".
     */
    private fun getChannelId(cameraInfo: CameraInfo) = cameraInfo.eventChannelId.orEmpty()

    private fun getKey(cameraInfo: CameraInfo, channelId: String) = "${cameraInfo.srcId}-${channelId}"

    /**
     * Starts with the camera key, which getEvent's contains check depends on.
     */
    private fun getTempKey(key: String, startTime: Long, endTime: Long): String = "$key-$startTime-$endTime"

    /**
     * Truncates to whole seconds, e.g. 1700000012345 becomes 1700000012000.
     */
    private fun getKeyTime(time: Long): Long = time / 1000 * 1000

    /**
     * Extends the camera's chunk list to cover startTime..endTime and returns every chunk that
     * overlaps it, including ones already loaded. Example in hours: an empty list with a request
     * for 0..30 builds [0,12], [12,24], [24,30]; a later request for -5..1 prepends [-5,0] and
     * returns [-5,0] and [0,12].
     */
    private fun findCache(key: String, startTime: Long, endTime: Long, isAp: Boolean): List<CacheTaskInfo> {
        val list: ArrayList<CacheTaskInfo> = cacheStatusMap[key] ?: ArrayList<CacheTaskInfo>().apply {
            cacheStatusMap[key] = this
        }
        if (list.isEmpty()) {
            val tempStartTime = startTime
            // The first chunk always spans a full 12 hours from startTime, even when endTime is
            // sooner.
            val tempEndTime = startTime + SPLIT_TIME
            list.add(CacheTaskInfo(key, getTempKey(key, tempStartTime, tempEndTime), tempStartTime, tempEndTime))
        }
        while (list.last().endTime < endTime) {
            val tempStartTime = list.last().endTime
            val tempEndTime = min(tempStartTime + SPLIT_TIME, endTime)
            list.add(CacheTaskInfo(key, getTempKey(key, tempStartTime, tempEndTime), tempStartTime, tempEndTime))
        }
        while (list.first().startTime > startTime) {
            val tempEndTime = list.first().startTime
            val tempStartTime = max(startTime, tempEndTime - SPLIT_TIME)
            list.add(0, CacheTaskInfo(key, getTempKey(key, tempStartTime, tempEndTime), tempStartTime, tempEndTime))
        }
        val result = ArrayList<CacheTaskInfo>()
        list.forEach {
            // Inclusive test, so a chunk that only touches the range at one boundary is also
            // returned.
            if (startTime <= it.endTime && endTime >= it.startTime) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Null input gives null, and malformed JSON is logged and gives null; a parsed object missing
     * either key yields NaN for that coordinate through optDouble.
     */
    private fun convertLocationData(json: String?): LocationData? {
        return json?.let {
            runCatching {
                JSONObject(it)
            }.onFailure {
                Logger.e(TAG, "DrivingRecorderEventCache#convertLocationData- fail to analyze json = $json", it)
            }.getOrNull()?.let {
                return LocationData(
                    it.optDouble("dimension"),
                    it.optDouble("longitude")
                )
            }
        }
    }
}
