/*
 * Builds and keeps an event message list in two modes: a per-day HTTP timeline mode and an AI
 * query mode fed by a server-sent event stream. In HTTP mode, refreshHttpEventData asks each
 * eligible camera for one day's events and collects the answers in a shared listener. It then
 * merges them into mOriginEventDataMapCache and rebuilds mAppEventInfoList through
 * completeEventDataFromOriginCach. In AI mode, stream callbacks fill mAIAppEventInfoListCache and
 * filterSseAIEventDataByEventType rebuilds the same list. A non-empty mAiQueryTextCache marks AI
 * mode; refreshHttpEventData clears it, refreshSseAIEventData sets it, and each rebuild method
 * returns early in the other mode.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.model

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.privarex.dhmain2.eventmessage.MessageFilter
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AIDevices
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.privarex.dhmain2.eventmessage.client.SSEClient
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeManager
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.getEventTypeList
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPSelectedEventProperty
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.getGlobalIOScope
import com.arcsoft.closeli.utils.ex.isCloudBaseServiceEnable
import com.blankj.utilcode.util.ThreadUtils
import com.privarex.devicecomponents.CameraInfo
import com.google.gson.Gson
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.CloudRequestResult
import com.v2.clhttpclient.api.model.ComplexAIRecommendEventList
import com.v2.clhttpclient.api.model.EventExistBean
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clhttpclient.api.model.GetTimelineEventListV7Result
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clhttpclient.api.model.TimelineClipResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.dns.CLDNS
import cloud.CloudManager
import app.device.defaultEventChannelId
import app.device.isMultiChannel
import kotlinx.coroutines.launch
import language.LanguageUtils
import statistics.StatisticsAgent
import timeline.DataCallback
import timeline.TimeQuery
import java.util.concurrent.CountDownLatch

class AIMessageViewModel() : ViewModel() {
    val TAG = "AIMessageViewModel"

    /**
     * Cameras the list covers. mCurrentCameraPosition indexes into this list, and -1 selects all
     * cameras at once.
     */
    val mOwnerCameraInfoList: ArrayList<CameraInfo> = ArrayList()
    var mCurrentCameraPosition: Int = -1

    /**
     * Device data object used for every timeline, delete and clip request; waitForToken and
     * deleteEvents set the account token on it before their calls.
     */
    private val mDeviceData = Privarex.getInstance().createDeviceData()
    private var channelNo: Int = Int.MIN_VALUE

    /**
     * Event cache keyed by start-of-day timestamp, then by camera srcId. refreshHttpEventData
     * writes a day only after every requested camera has answered without error, and deleteEvents
     * prunes it.
     */
    val mOriginEventDataMapCache: MutableMap<Long, MutableMap<String, ArrayList<AppEventInfo>>> =
        HashMap()
    /**
     * The rows on screen: day rows made by getItemViewDate, whose startTime is a day start, mixed
     * with event rows. A day row's itemType decides whether refreshHttpEventData starts a request
     * and how completeEventDataFromOriginCach rebuilds it.
     */
    val mAppEventInfoList: ArrayList<AppEventInfo> = ArrayList()
    /**
     * Gets true after initEventDataList resets the rows and false after any other rebuild;
     * postValue lets the network and stream callback threads post to it.
     */
    val mEventListRefreshComplete = MutableLiveData<Boolean>()
    /**
     * Types offered for filtering, rebuilt by updateEventTypeList for the current camera
     * selection.
     */
    var mTypeList = ArrayList<EventType>()
    /**
     * Type filter used by both rebuild methods: EVENT_ALL passes every event, any other type
     * passes events whose eventType it contains.
     */
    var mEventType: EventType = EventType.EVENT_ALL
    /**
     * Number of day rows initEventDataList builds, set by updateRequestDayCount; 0 still yields
     * one row for today.
     */
    var mRequestDayCount: Int = 0

    /**
     * Query, camera position and day of the running AI stream. refreshSseAIEventData compares
     * against them to skip repeat calls, and an empty query means HTTP mode.
     */
    private var mAiQueryTextCache: String = ""
    private var mAICurrentCameraPositionCache: Int = -1
    private var mAIDteDayCache: Long = 0
    /**
     * Set once the stream ended, failed or could not start; it picks the trailing row type in
     * filterSseAIEventDataByEventType.
     */
    private var mAIIsSseComplete: Boolean = false
    /**
     * Every event the current stream delivered, unfiltered; the visible list is derived from it on
     * each rebuild.
     */
    val mAIAppEventInfoListCache: ArrayList<AppEventInfo> = ArrayList()
    /**
     * One client serves all AI queries, and each refresh or clear disconnects it before anything
     * else.
     */
    val mSSEClient = SSEClient(CLDNS.getLokiStreamUrl() + "/timeline/event/aiQueryStream")

    /**
     * Guard for requestHasEventDates, cleared on the UI thread once every camera's lookup has
     * answered.
     */
    private var eventDataIsRequesting = false

    /**
     * Days with events per camera srcId, as returned by getEventIsExist. Each lookup appends to
     * these lists, and getHasEventDates removes the repeats.
     */
    val hasEventDatesMap: MutableMap<String, ArrayList<Long>> = HashMap()

    /**
     * Copies the camera list and selection, then builds the type list and starts the event-date
     * lookup. No day rows are built here, so until initEventDataList runs, refreshHttpEventData
     * finds no row and only starts requests when isErrorRefresh is set.
     */
    constructor(cameraInfoList: ArrayList<CameraInfo>, currentCameraPosition: Int) : this() {
        Logger.debug(TAG, "MessageModel#constructor----")
        this.mOwnerCameraInfoList.addAll(cameraInfoList)
        this.mCurrentCameraPosition = currentCameraPosition

        updateEventTypeList()

        requestHasEventDates()
    }

    companion object {
        /* 1天的毫秒数 */
        const val DAY_TOTAL_TIMESTAMP = 86400 * 1000L

        /* 默认一周的时长（单位ms） */
        const val EVENT_TIME_SECTION_DEFAULT = 604800000L
    }

    /**
     * Rebuilds the visible list in AI mode from everything the stream has sent so far, keeping
     * events that pass mEventType. It then appends one day row dated mAIDteDayCache as a trailer:
     * type 6 while the stream runs, 7 once it ended with no matching event, 8 once it ended with
     * matches. Emptiness is checked after filtering, so a filter that hides all results also gives
     * 7. Like completeEventDataFromOriginCach, it holds the instance lock, so rebuilds from
     * different callback threads do not interleave.
     */
    @Synchronized
    fun filterSseAIEventDataByEventType() {
        // In HTTP mode the list belongs to completeEventDataFromOriginCach, so this method touches
        // nothing.
        if (this.mAiQueryTextCache.isEmpty()) {
            return
        }
        this.mAppEventInfoList.clear()
        this.mAppEventInfoList.addAll(this.mAIAppEventInfoListCache.filter { mEventType == EventType.EVENT_ALL || mEventType.contains(it.eventType) })
        if (!this.mAIIsSseComplete) {
            this.mAppEventInfoList.add(getItemViewDate(mAIDteDayCache, 6))
        } else if (this.mAppEventInfoList.isEmpty()) {
            this.mAppEventInfoList.add(getItemViewDate(mAIDteDayCache, 7))
        } else {
            this.mAppEventInfoList.add(getItemViewDate(mAIDteDayCache, 8))
        }
        mEventListRefreshComplete.postValue(false)
    }

    /**
     * [refreshDay] 刷新day
     * 按当前camera和事件类型从mOriginEventDataMapCache筛选事件，重建mAppEventInfoList
     * mEventListRefreshComplete发送改变通知
     */
    @Synchronized
    private fun completeEventDataFromOriginCach(refreshDay: Long) {
        Logger.debug(
            TAG,
            "MessageModel#completeEventDataFromOriginCach---- refreshDay=$refreshDay"
        )
        // Returning in AI mode stops HTTP callbacks that finish late from overwriting AI results.
        if (mAiQueryTextCache.isNotEmpty()) {
            Logger.debug(TAG, "MessageModel#completeEventDataFromOriginCach---- AI sse mode")
            return
        }
        val appEventInfoList: MutableList<AppEventInfo> = ArrayList()
        // Rows whose itemType is not 5 are read as day rows. The new list keeps their order and
        // refills each day's events from the cache, so event rows of the old list are dropped and
        // replaced.
        val dateAppEventInfoList: List<AppEventInfo> =
            mAppEventInfoList.filter { it.itemType != 5 }
        for (dateAppEventInfo in dateAppEventInfoList) {
            val day: Long = dateAppEventInfo.startTime
            val dayMap: MutableMap<String, java.util.ArrayList<AppEventInfo>>? =
                mOriginEventDataMapCache[day]
            val eventList: MutableList<AppEventInfo> = ArrayList()
            // With all cameras selected, the events of every camera for the day are joined; a
            // camera with no cache entry for the day is skipped.
            if (mCurrentCameraPosition == -1) {
                for (dayInfo in mOwnerCameraInfoList) {
                    val srcIdMap: List<AppEventInfo> =
                        dayMap?.get(dayInfo.srcId)?.filter {
                            mEventType == EventType.EVENT_ALL || mEventType.contains(
                                it.eventType
                            )
                        } ?: continue
                    eventList.addAll(srcIdMap)
                }
            } else {
                // A single selection requires mCurrentCameraPosition to be a valid index into
                // mOwnerCameraInfoList.
                val dayInfo: CameraInfo = mOwnerCameraInfoList[mCurrentCameraPosition]
                val srcIdMap: List<AppEventInfo> =
                    dayMap?.get(dayInfo.srcId)?.filter {
                        mEventType == EventType.EVENT_ALL || mEventType.contains(
                            it.eventType
                        )
                    } ?: emptyList()
                eventList.addAll(srcIdMap)
            }
            // Sorting the joined list puts the newest event first across all cameras.
            if (eventList.size > 1) {
                eventList.sortByDescending { it.startTime }
            }
            // With events, the day row becomes type 4. With none, the refreshed day becomes 2
            // unless it is marked 3 for an error, and other days keep their type. Example:
            // refreshing day D with no events turns its row from 1 into 2, an untouched day stays
            // 0, and a failed day stays 3.
            if (eventList.size == 0) {
                if (refreshDay == day && dateAppEventInfo.itemType != 3) {
                    appEventInfoList.add(getItemViewDate(day, 2))
                } else {
                    appEventInfoList.add(getItemViewDate(day, dateAppEventInfo.itemType))
                }
            } else {
                appEventInfoList.add(getItemViewDate(day, 4))
            }
            appEventInfoList.addAll(eventList)
        }
        mAppEventInfoList.clear()
        mAppEventInfoList.addAll(appEventInfoList)
        // Posting false tells observers the rows were filled, as opposed to the true sent by
        // initEventDataList.
        mEventListRefreshComplete.postValue(false)
    }

    /**
     * Earliest time the list should reach. With all cameras selected, it is the oldest positive
     * earliestTimeCamera value, starting from now, so an empty camera list yields now. Otherwise
     * it is the selected camera's value.
     */
    private fun earliestTime(): Long {
        var result = System.currentTimeMillis()
        if (mCurrentCameraPosition < 0) {
            for (cameraInfo in mOwnerCameraInfoList) {
                val earliestTimeCamera = earliestTimeCamera(cameraInfo)
                if (earliestTimeCamera <= 0) {
                    continue
                }
                if (earliestTimeCamera < result) {
                    result = earliestTimeCamera
                }
            }
        } else {
            result = earliestTimeCamera(mOwnerCameraInfoList[mCurrentCameraPosition])
        }
        Logger.debug(TAG, "earliestTime: $result")
        return result
    }

    /**
     * Start of the period a camera's events may come from, in ms, or -1 for null. It tries the
     * cloud recording days from getDvrDays first. Next come the base cloud package days when base
     * service is on, then the device createTime read as seconds. The result is finally kept no
     * earlier than 30 days (2 592 000 000 ms) before now. Example: 7 recording days gives now
     * minus 7 days, while 60 days gives now minus 30 days.
     */
    private fun earliestTimeCamera(cameraInfo: CameraInfo?): Long {
        if (cameraInfo == null) {
            return -1
        }
        val dayCount: Int = getDvrDays(cameraInfo)
        var result: Long = if (dayCount > 0) {
            // Days converted to ms: 7 days reaches 604 800 000 ms back from now.
            System.currentTimeMillis() - dayCount.toLong() * 24 * 3600 * 1000
        } else {
            -1
        }

        // 如果云录获取不到,尝试从基础包获取
        if (result == -1L && isCloudBaseServiceEnable(cameraInfo)) {
            val srcId = cameraInfo.srcId
            val baseCloudDvrDay = ServicePackageManager.getBaseCloudDvrDay(srcId)
            Logger.debug(
                TAG,
                "earliestTimeCamera srcId=${cameraInfo.srcId}, isCloudBaseServiceEnable=true, baseCloudDvrDay=${baseCloudDvrDay}天"
            )
            if (baseCloudDvrDay > 0) {
                result = System.currentTimeMillis() - baseCloudDvrDay.toLong() * 24 * 3600 * 1000
            }
        }

        // 如果都获取不到,使用设备创建时间
        if (result == -1L) {
            // createTime is read as a decimal count of seconds. A missing or non-numeric value
            // becomes -1, that is -1000 ms, which the clamp below lifts.
            val second = cameraInfo.createTime?.toIntOrNull() ?: -1
            result = second * 1_000L
        }

        // 只返回一个月以内
        result = maxOf(result, if (result < 0) System.currentTimeMillis() - 2592000000 else result)
        result = maxOf(result, System.currentTimeMillis() - 2592000000)

        Logger.debug(
            TAG,
            "earliestTimeCamera srcId=${cameraInfo.srcId}, dayCount=${dayCount} earliest: $result"
        )
        return result
    }

    /**
     * Prefixes the channel number to the parent id unless the number is Int.MIN_VALUE; a null
     * parent counts as empty. Example: channelNo 2 with parent "X" gives "2X", while Int.MIN_VALUE
     * with parent "X" gives "X".
     */
    private fun getChannelId(channelNo: Int, parentId: String?): String {
        val mParentId = parentId ?: ""
        var channelId = mParentId
        if (channelNo != Int.MIN_VALUE) {
            channelId = "$channelNo${mParentId}"
        }
        return channelId
    }

    /**
     * In HTTP mode, a new type resets every day row to type 0 with no events, so days load again
     * on their next refresh. In AI mode only mEventType changes, and the list follows on the next
     * filterSseAIEventDataByEventType call.
     */
    fun changeEventType(type: EventType) {
        Logger.debug(TAG, "MessageModel#changeEventType---- type=$type")
        mEventType = type
        if (mAiQueryTextCache.isEmpty()) {
            initEventDataList()
        }
        // Reports the choice with the type's first code, so type.type must not be empty.
        CLGPManager.getInstance().send(
            "eventLog",
            CLGPSelectedEventProperty(0, type.type[0].toString()),
            "EventPage",
            "EventSelectClick",
            "Event"
        )
    }

    /**
     * End of the day holding inputTime, but never later than now, so a query for today ends at the
     * current time.
     */
    private fun getRefreshEndTime(inputTime: Long): Long {
        val dayEndTime = SystemUtils.getEndTimeOfDay(inputTime)
        return if (dayEndTime > System.currentTimeMillis()) System.currentTimeMillis() else dayEndTime
    }

    /**
     * 请求srcId对应的云录数据
     * [refreshDay] 刷新day
     * [cameraInfo] camera
     * [listener] 回调接口
     */
    private fun getTimeLineEventList(
        refreshDay: Long,
        cameraInfo: CameraInfo,
        shareToken: String?,
        aiQueryText: String?,
        listener: ForEachDeviceRequestListener
    ) {
        Logger.debug(
            TAG,
            "MessageModel#requestEventData- refreshDay=$refreshDay, cameraInfo=${cameraInfo.srcId}"
        )
        // Skips a day that starts more than one day before the camera's earliest time. Example:
        // with earliest at now minus 7 days, a day starting 9 days ago is skipped, while one
        // starting 7.5 days ago is requested. The skip is reported as completion, not as an error,
        // so the shared counter in refreshHttpEventData still reaches its total.
        val nowEarliestTime = earliestTimeCamera(cameraInfo)
        if (nowEarliestTime - DAY_TOTAL_TIMESTAMP > refreshDay) {
            Logger.debug("EVENTLIST_DEBUG", "getTimeLineEventList SKIPPED due to earliestTime check, srcId=${cameraInfo.srcId}, refreshDay=$refreshDay")
            listener.requestComplete(cameraInfo.srcId, "request over time - srcId:${cameraInfo.srcId}")
            return
        } else {
            Logger.debug("EVENTLIST_DEBUG", "getTimeLineEventList PASSED earliestTime check, srcId=${cameraInfo.srcId}, refreshDay=$refreshDay")
        }
        Logger.debug(
            TAG,
            "device_event getTimeLineEventList AI搜索 - srcId=${cameraInfo.srcId}, name=${cameraInfo.name}"
        )
        Logger.debug(
            TAG,
            "device_event AI搜索设备类型判断 - deviceType=${cameraInfo.deviceType}, isMultiChannel=${cameraInfo.isMultiChannel}"
        )
        Logger.debug(
            TAG,
            "device_event AI搜索原始eventChannelId=${cameraInfo.defaultEventChannelId}, channelNo=${cameraInfo.channelNo}"
        )
        // The query spans exactly one day from refreshDay.
        val timeRange = TimeQuery(refreshDay, refreshDay + DAY_TOTAL_TIMESTAMP)
        // Multi-channel devices pass a null channel id to get every channel; single-channel
        // devices use their default event channel.
        val channelId: String? = if (cameraInfo.isMultiChannel) {
            Logger.debug(
                TAG,
                "device_event AI搜索多通道设备获取所有通道事件: srcId=${cameraInfo.srcId}, name=${cameraInfo.name}, channelId=null"
            )
            null
        } else {
            Logger.debug(
                TAG,
                "device_event AI搜索单通道设备获取指定通道事件: srcId=${cameraInfo.srcId}, name=${cameraInfo.name}, channelId=${cameraInfo.defaultEventChannelId}"
            )
            cameraInfo.defaultEventChannelId
        }
        Logger.debug(
            TAG,
            "device_event AI搜索最终传递参数 - channelId=$channelId, srcId=${cameraInfo.srcId}, aiQuery=$aiQueryText"
        )

        // Paged V7 call that carries the AI query text and the share token from waitForToken;
        // pages come back through the callback below.
        mDeviceData.getTimelineEventListV7WithAI(
            channelId,
            cameraInfo.srcId, timeRange, "", "", 0, false, -1,
            true, aiQueryText, shareToken,
            object : DataCallback<GetTimelineEventListV7Result> {
                override fun getPageSize(): Int {
                    return 100
                }

                // Keeps paging while the cached count for this camera and day is at most the page
                // size of 100.
                override fun isContinue(): Boolean {
                    val pageSize = getPageSize()
                    val cacheCount =
                        (mOriginEventDataMapCache[refreshDay]?.get(cameraInfo.srcId)).orEmpty().size
                    return pageSize >= cacheCount
                }

                // End of paging counts as this camera's completion in the shared listener.
                override fun onDataComplete(refreshTime: Long, mode: Long) {
                    Logger.debug(
                        "EVENTLIST_DEBUG",
                        "API onDataComplete srcId=${cameraInfo.srcId}"
                    )
                    listener.requestComplete(
                        cameraInfo.srcId,
                        "request onDataComplete - srcId:${cameraInfo.srcId}"
                    )
                }

                override fun onDataError(code: Int) {
                    Logger.debug(
                        "EVENTLIST_DEBUG",
                        "API onDataError srcId=${cameraInfo.srcId}, errorCode=$code"
                    )
                    Logger.warn(
                        TAG,
                        "MessageModel#requestEventData- onDataError code = $code"
                    )
                    listener.requestDataError(
                        cameraInfo.srcId,
                        "request onDataError error:$code"
                    )
                }

                override fun onDataChanged(result: GetTimelineEventListV7Result?) {
                    Logger.debug(
                        "EVENTLIST_DEBUG",
                        "API onDataChanged srcId=${cameraInfo.srcId}, code=${result?.code}, listSize=${result?.data?.list?.size}"
                    )
                    Logger.debug(
                        TAG,
                        "MessageModel#requestEventData- onDataChanged- refreshDay=$refreshDay, cameraInfo=${cameraInfo.srcId}, "
                                + " $result"
                    )
                    StatisticsAgent.getInstance().onEvent(
                        IPCamApplication.getContext(),
                        "5_GET_TIMELINE_EVENT_DATA",
                        "type",
                        "1"
                    )
                    try {
                        // A null result or any code other than 200 ends this camera with an error,
                        // which fails the whole day in refreshHttpEventData.
                        if (result == null || result.code != 200) {
                            Logger.debug("EVENTLIST_DEBUG", "API onDataChanged ERROR code=${result?.code}")
                            listener.requestDataError(
                                cameraInfo.srcId,
                                "request onDataChanged error: ${result?.code}"
                            )
                            return
                        }
                        val resultList = result.data.list
                        Logger.debug("EVENTLIST_DEBUG", "API onDataChanged SUCCESS resultList.size=${resultList?.size}")
                        // Filters the raw events to this camera and the day window, with the end
                        // capped at now. Each remaining event is then wrapped as an AppEventInfo
                        // for the temporary per-camera map.
                        val messageList: List<EventInfoV7> = MessageFilter.filterMessageList(
                            resultList, cameraInfo, refreshDay,
                            getRefreshEndTime(refreshDay), null
                        )
                        val messageEventDataList: ArrayList<AppEventInfo> = ArrayList()
                        messageEventDataList.addAll(packageEventList(messageList))
                        Logger.debug("EVENTLIST_DEBUG", "API onDataChanged filtered eventList.size=${messageEventDataList.size}")
                        listener.requestDataChanged(cameraInfo.srcId, messageEventDataList)
                    } catch (e: Throwable) {
                        Logger.debug("EVENTLIST_DEBUG", "API onDataChanged EXCEPTION: ${e.message}")
                        Logger
                            .exception(
                                TAG,
                                "MessageModel#requestEventData- onDataChanged- refreshDay=$refreshDay, cameraInfo=${cameraInfo.srcId}, 预处理异常",
                                e
                            )
                        listener.requestDataError(
                            cameraInfo.srcId,
                            "request onDataChanged exception: ${e.message}"
                        )
                    }
                }
            }
        )
    }

    /**
     * Wraps each event once, keeping order; the flag marks rows that came from the AI stream.
     */
    private fun packageEventList(messageList: List<EventInfoV7>, mIsAiSearch: Boolean = false): MutableList<AppEventInfo> {
        return messageList.map { o ->
            AppEventInfo(originalEvent = o, isAIQueryEvent = mIsAiSearch)
        }.toMutableList()
    }

    /**
     * 返回camera在请求日期对应的云录缓存数量
     */
    private fun hasOriginCach(refreshDay: Long, cameraInfo: CameraInfo): Int {
        // Returns 0 both when the day has no map and when the camera has no list, so either case
        // makes requestEventDataForSrcId go to the network.
        val dayMap: MutableMap<String, java.util.ArrayList<AppEventInfo>>? =
            mOriginEventDataMapCache[refreshDay]
        if (dayMap == null) {
            return 0
        }
        val srcIdList = dayMap[cameraInfo.srcId]
        return if (srcIdList == null) 0 else srcIdList.size
    }

    /**
     * Stops any AI stream and, with isClearAll, drops the whole HTTP cache so every day is
     * requested again. Either way the rows are reset to type 0. Without isClearAll, cached days
     * are answered from the cache on their next refresh.
     */
    fun clearEventData(isClearAll: Boolean = false) {
        Logger.debug(TAG, "MessageModel#clearEventData----")
        mSSEClient.disconnect()
        if (isClearAll) {
            mOriginEventDataMapCache.clear()
        }
        initEventDataList()
    }

    /**
     * Per-camera outcome of one day's request. The implementation in refreshHttpEventData counts
     * completions, acts on the first error only and gathers pages per srcId.
     */
    interface ForEachDeviceRequestListener {
        fun requestComplete(srcId: String, msg: String)
        fun requestDataError(srcId: String, msg: String)
        fun requestDataChanged(srcId: String, appEventInfoList: ArrayList<AppEventInfo>)
    }

    /**
     * [refreshDay] 刷新day
     * [isErrorRefresh] true：强制刷新，false：正常刷新（如果正在刷新直接return）
     */
    fun refreshHttpEventData(refreshDay: Long, aiQueryText: String, isErrorRefresh: Boolean) {
        Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData called, refreshDay=$refreshDay, isErrorRefresh=$isErrorRefresh")
        Logger.debug(
            TAG,
            "MessageModel#refreshEventDataForDay---- start refreshDay=$refreshDay "
        )
        // Switches to HTTP mode. Stopping the stream and clearing the query makes stream callbacks
        // and filterSseAIEventDataByEventType ignore further input, and lets
        // completeEventDataFromOriginCach write the list.
        mSSEClient.disconnect()
        mAiQueryTextCache = ""
        mAICurrentCameraPositionCache = -1
        mAIDteDayCache = 0L
        // Finds the day row for refreshDay; rows of type 5 are not day rows.
        val dayItem: AppEventInfo? =
            mAppEventInfoList.firstOrNull { it.startTime == refreshDay && it.itemType != 5 }
        Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData foundItem=${dayItem != null}, itemType=${dayItem?.itemType}")
        // Runs only for a day row still at type 0, or when forced. Setting the row to 1 first
        // sends a repeat call for the same day into the else branch. A forced call with no
        // matching row still sends requests; it just marks nothing.
        if ((dayItem != null && dayItem.itemType == 0) || isErrorRefresh) {
            dayItem?.let {
                it.itemType = 1
            }
            Logger.debug(
                TAG,
                "MessageModel#refreshEventDataForDay  refreshDay=$refreshDay LOADING start"
            )
            mEventListRefreshComplete.postValue(false)
            // State shared by every camera's listener below: how many cameras must answer, how
            // many have answered, whether one failed, and the pages gathered per srcId before the
            // merge into the cache.
            var hasEventCount = 0
            var completeCount = 0
            var hasError = false
            val tempSrcIdMap: MutableMap<String, ArrayList<AppEventInfo>> = HashMap()
            Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData mOwnerCameraInfoList.size=${mOwnerCameraInfoList.size}")
            // Counts cameras with cloud events or base cloud service. Only these are requested
            // below, so the total matches the requests sent. Example: three cameras of which two
            // qualify give hasEventCount 2.
            mOwnerCameraInfoList.forEachIndexed { index, o ->
                val hasCloudEvent = SystemUtils.cameraHasEvent(o) /**有云录权益并开启 */
                val isCloudBaseEnabled = isCloudBaseServiceEnable(o)  /**开启基础云录权益 */
                Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData device[$index] srcId=${o.srcId}, hasCloudEvent=$hasCloudEvent, isCloudBaseEnabled=$isCloudBaseEnabled")
                if (hasCloudEvent || isCloudBaseEnabled) {
                    hasEventCount++
                }
            }
            Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData hasEventCount=$hasEventCount")
            Logger.debug(
                TAG,
                "MessageModel#refreshEventDataForDay refreshDay=$refreshDay, forEach=${mOwnerCameraInfoList.size}, hasEventCount=${hasEventCount}"
            )
            // With no qualifying camera, the day is rebuilt from the cache alone; with nothing
            // cached, its row goes from 1 to 2.
            if (hasEventCount == 0) {
                Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData hasEventCount=0, calling completeEventDataFromOriginCach and RETURN")
                completeEventDataFromOriginCach(refreshDay)
                return
            }
            var isLoading = false

            for (camera in mOwnerCameraInfoList) {
                val hasCloudEvent = SystemUtils.cameraHasEvent(camera) /**有云录权益并开启 */
                val isCloudBaseEnabled = isCloudBaseServiceEnable(camera)  /**开启基础云录权益 */
                if (!hasCloudEvent && !isCloudBaseEnabled) {
                    continue
                }
                Logger.debug("EVENTLIST_DEBUG", "refreshHttpEventData -> calling requestEventDataForSrcId for ${camera.srcId}")
                // Each camera gets its own listener object, but all of them update the counters
                // and map declared above.
                requestEventDataForSrcId(refreshDay, camera, aiQueryText, object :
                    ForEachDeviceRequestListener {
                    override fun requestComplete(srcId: String, msg: String) {
                        Logger.debug("EVENTLIST_DEBUG", "requestComplete srcId=$srcId, msg=$msg")
                        // The merge waits for the last camera. After an error, every later
                        // completion returns here, so a failed day is never written to the cache.
                        completeCount++
                        Logger.debug(
                            TAG,
                            "MessageModel#requestComplete refreshDay=$refreshDay, srcId=$srcId, hasError=$hasError, completeCount=$completeCount, msg=$msg"
                        )
                        if (hasError || completeCount < hasEventCount) {
                            return
                        }
                        // Adds each camera's gathered events to the day's cache, skipping eventIds
                        // already there. A camera answered from the cache gathered no pages, so
                        // its cached list stays as it is.
                        val srcIdMap: MutableMap<String, java.util.ArrayList<AppEventInfo>> =
                            mOriginEventDataMapCache.getOrPut(refreshDay) { mutableMapOf() }
                        for ((srcIdKey, eventList) in tempSrcIdMap) {
                            Logger.debug(
                                TAG,
                                "MessageModel#requestComplete refreshDay=$refreshDay, srcId=$srcId, srcIdKey=$srcIdKey, eventList=${eventList.size}"
                            )
                            val eventCacheList = srcIdMap.getOrPut(srcIdKey) { ArrayList() }
                            val existEventIds = eventCacheList.map { it.eventId }.toHashSet()
                            eventList?.let {
                                eventCacheList.addAll(it.filter { !existEventIds.contains(it.eventId) })
                            }
                            val srcIdList = srcIdMap.getOrPut(srcIdKey) { ArrayList() }
                            Logger.debug(
                                TAG,
                                "MessageModel#requestComplete refreshDay=$refreshDay, srcId=$srcId, srcIdMap?.getOrPut(srcIdKey)=${srcIdList.size}"
                            )
                        }
                        completeEventDataFromOriginCach(refreshDay)
                    }
                    override fun requestDataError(srcId: String, msg: String) {
                        Logger.debug(
                            TAG,
                            "MessageModel#requestDataError refreshDay=$refreshDay, srcId=$srcId, hasError=$hasError, msg=$msg"
                        )
                        // Only the first error acts. It empties the day's cache for all cameras,
                        // marks the day row 3 and rebuilds, so the day shows no events until it is
                        // refreshed again with isErrorRefresh.
                        if (hasError) {
                            return
                        }
                        hasError = true
                        mOriginEventDataMapCache.getOrPut(refreshDay) { mutableMapOf() }.clear()
                        val errorAppEventInfo =
                            mAppEventInfoList.firstOrNull { it.startTime == refreshDay && it.itemType != 5 }
                        errorAppEventInfo?.let {
                            it.itemType = 3 // 错误
                        }
                        completeEventDataFromOriginCach(refreshDay)
                    }

                    override fun requestDataChanged(
                        srcId: String,
                        appEventInfoList: ArrayList<AppEventInfo>
                    ) {
                        Logger.debug("EVENTLIST_DEBUG", "requestDataChanged srcId=$srcId, size=${appEventInfoList.size}")
                        // Pages accumulate per srcId here and reach the cache only in
                        // requestComplete.
                        tempSrcIdMap.getOrPut(srcId) { ArrayList() }.addAll(appEventInfoList)
                        Logger.debug(
                            TAG,
                            "MessageModel#requestDataChanged refreshDay=$refreshDay, srcId=$srcId，size=${appEventInfoList.size}, tempSize=${tempSrcIdMap.size}"
                        )
                    }
                })
                isLoading = true
            }

            // Posts false when the loop started no request.
            if (!isLoading) {
                mEventListRefreshComplete.postValue(false)
            }
        } else {
            Logger.debug(
                TAG,
                "MessageModel#refreshEventDataForDay  refreshDay=$refreshDay has LOADING"
            )
        }

    }

    /**
     * Starts an AI stream for a query, camera selection and day, unless all three equal the
     * running stream's and isForceRefresh is false. It stops the previous stream, stores the new
     * keys and clears earlier AI results. It then shows the running trailer row at once and sends
     * the selected cameras as JSON. mAIDteDayCache is passed for both time arguments.
     */
    fun refreshSseAIEventData(
        isForceRefresh: Boolean = false,
        aiQueryText: String,
        currentCameraPositionCache: Int,
        dayCache: Long
    ) {
        val hasChanged = aiQueryText != mAiQueryTextCache
                || currentCameraPositionCache != mAICurrentCameraPositionCache
                || dayCache != mAIDteDayCache
        if (!isForceRefresh && !hasChanged) {
            Logger.debug(TAG, "MessageModel#refreshSseEventData---- return ")
            return
        }
        mSSEClient.disconnect()
        mAiQueryTextCache = aiQueryText
        mAICurrentCameraPositionCache = currentCameraPositionCache
        mAIDteDayCache = dayCache
        mAIIsSseComplete = false
        mAIAppEventInfoListCache.clear()
        // Called right after the reset, so before any event arrives the list holds only the type 6
        // trailer for the new day.
        filterSseAIEventDataByEventType()

        // Each selected camera is sent with its srcId, private-share flag and shareId.
        val aiDevices = getCurrentCameras().map { camera: CameraInfo ->
            AIDevices(camera.getSrcId(), camera.isPrivateShare(), camera.getShareId())
        }
        val devices = Gson().toJson(aiDevices).toString()
        try {
            mSSEClient.refreshEventData(
                AppSetting.getProductKey() ?: "",
                CloudManager.getInstance().getToken(), devices,
                mAIDteDayCache, mAIDteDayCache, aiQueryText, object : SSEClient.SSECallback {
                    override fun onEvent(eventData: SSEClient.EventData) {
                        Logger.debug(TAG, "收到事件: $eventData")
                        // Once refreshHttpEventData has cleared the query, events arriving late
                        // from the stopped stream are dropped.
                        if (mAiQueryTextCache.isEmpty()) {
                            return
                        }
                        // Each event body is parsed, marked as AI rows and appended. The list is
                        // rebuilt after every event, so results appear as they arrive.
                        eventData.body?.let {
                            val messageList: List<EventInfoV7> =
                                MessageFilter.processSSEClientEventBodyList(it)
                            mAIAppEventInfoListCache.addAll(packageEventList(messageList, true))
                        }
                        filterSseAIEventDataByEventType()
                    }

                    override fun onComplete() {
                        Logger.debug(TAG, "事件流接收完成")
                        // Ending normally or with a failure both mark the stream done, so the
                        // trailer becomes 7 or 8.
                        mAIIsSseComplete = true
                        filterSseAIEventDataByEventType()

                    }

                    override fun onFailure(code: Int, msg: String) {
                        Logger.error(TAG, "失败: $code $msg")
                        mAIIsSseComplete = true
                        filterSseAIEventDataByEventType()
                    }
                })
        } catch (e: Exception) {
            // A stream that fails to start is shown like a finished one, with whatever results
            // exist so far, which are none.
            Logger.error(TAG, "refreshEventData error: $e")
            mAIIsSseComplete = true
            filterSseAIEventDataByEventType()
        }
    }

    /**
     * Returns all cameras when the position is negative, else a one-element list with the selected
     * camera; a position past the end throws.
     */
    fun getCurrentCameras(): ArrayList<CameraInfo> {
        val uiCameras = ArrayList<CameraInfo>()
        if (isSelectAllCamera()) {
            uiCameras.addAll(mOwnerCameraInfoList)
        } else {
            val nowCamera = mOwnerCameraInfoList[mCurrentCameraPosition]
            uiCameras.add(nowCamera)
        }
        return uiCameras
    }

    /**
     * Deletes the given events in the cloud. On code 200 it removes them from every place this
     * model keeps them before calling onSuccess. Any other code or a data error goes to onError
     * with that code, and a null result gives onError(-1).
     */
    fun deleteEvents(eventInfos: List<AppEventInfo>, deleteCallback: ViewModelDeleteCallback) {
        Logger.debug(TAG, "MessageModel#deleteEvents----")
        // The cloud's answer is read on a worker thread: it keeps its own copy of the chosen events,
        // since callers pass their selection list, which their list refresh clears on the main thread.
        val eventInfos = eventInfos.toList()
        try {
            // The account token is set on the device data object before the call.
            mDeviceData.setDeviceDataParams(
                "token",
                CloudManager.getInstance().getToken()
            )
            mDeviceData.deleteTimelineEventsV7(
                "",
                eventInfos.map { appEvent -> appEvent.originalEvent }.toMutableList(), object : DataCallback<CloudRequestResult> {
                    override fun getPageSize(): Int {
                        return 0
                    }

                    override fun isContinue(): Boolean {
                        return true
                    }

                    override fun onDataComplete(refreshTime: Long, mode: Long) {}

                    override fun onDataChanged(result: CloudRequestResult?) {
                        if (result != null) {
                            if (result.code == 200) {
                                // Ids go into a hash set, so each cached event needs one lookup
                                // per day and camera.
                                val delIdList: List<String?> = eventInfos.map { it.eventId }
                                val delIdHashSet = HashSet<String?>(delIdList)
                                for ((dataTime, srcMap) in mOriginEventDataMapCache) {
                                    Logger.debug(
                                        TAG,
                                        "MessageModel#deleteEvents---- refreshDay=$dataTime"
                                    )
                                    var deleteCount = 0
                                    for ((_, eventList) in srcMap) {
                                        if (eventList != null && eventList.isNotEmpty()) {
                                            for (eventItem in eventList) {
                                                if (delIdHashSet.contains(eventItem.eventId)) {
                                                    deleteCount++
                                                }
                                            }
                                        }
                                        eventList.removeAll {
                                            delIdHashSet.contains(it.eventId)
                                        }
                                    }
                                    Logger.debug(
                                        TAG,
                                        "MessageModel#deleteEvents---- refreshDay=$dataTime count=$deleteCount"
                                    )
                                    // Only days that lost an event are rebuilt. Each rebuild
                                    // passes that day as refreshDay, so a day left empty gets row
                                    // type 2.
                                    if (deleteCount > 0) {
                                        completeEventDataFromOriginCach(dataTime)
                                    }
                                }

                                // In AI mode the HTTP rebuild above returns early, so the AI
                                // results are pruned and refiltered here instead.
                                if (mAiQueryTextCache.isNotEmpty()) {
                                    mAIAppEventInfoListCache.removeAll {
                                        delIdHashSet.contains(it.eventId)
                                    }
                                    filterSseAIEventDataByEventType()
                                }

                                // Each deleted event is also removed from the timeline data of the
                                // camera whose srcId matches its deviceId, ignoring case. Events
                                // with no matching camera are skipped there.
                                for (eventInfo in eventInfos) {
                                    val cameraInfo: CameraInfo? =
                                        mOwnerCameraInfoList.firstOrNull {
                                            it.srcId.lowercase() == eventInfo.deviceId?.lowercase()
                                        }
                                    if (cameraInfo != null) {
                                        val channelNo: Int = cameraInfo.channelNo
                                        TimelineDataManager.deleteEventInTimelineData(
                                            eventInfo.startTime,
                                            eventInfo.endTime,
                                            channelNo
                                        )
                                    }
                                }
                                deleteCallback.onSuccess()
                            } else {
                                deleteCallback.onError(result.code)
                            }
                        } else {
                            deleteCallback.onError(-1)
                        }
                    }

                    override fun onDataError(code: Int) {
                        deleteCallback.onError(code)
                    }
                })
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the cloud to make an mp4 clip of the event's time span on its camera, found by
     * case-insensitive srcId. When no camera matches, nothing is sent and the callback is never
     * called. Otherwise onCollectResult gets the result code, or -1 for a null result, together
     * with the event.
     */
    fun collectEvent(
        currentCameraChannelNo: Int,
        eventInfo: AppEventInfo,
        collectCallback: ViewModelCollectCallback
    ) {
        Logger.debug(TAG, "MessageModel#collectEvent----")
        val cameraInfo: CameraInfo? =
            mOwnerCameraInfoList.firstOrNull { it.srcId.lowercase() == eventInfo.deviceId?.lowercase() }
        cameraInfo?.let { mCameraInfo ->
            val title = DateTimeHelper.formatClipTitle(IPCamApplication.getContext(), eventInfo.startTime) + ".mp4"

            // The channel id joins currentCameraChannelNo with the event's own channel id through
            // getChannelId.
            val channelId = getChannelId(currentCameraChannelNo, eventInfo.channelId)
            mDeviceData.makeClip(
                channelId, mCameraInfo.srcId, eventInfo.startTime, eventInfo.endTime, false,
                title, false, mCameraInfo.dvcInterAccord872, object : DataCallback<TimelineClipResult> {
                    override fun getPageSize(): Int {
                        return 0
                    }

                    override fun isContinue(): Boolean {
                        return false
                    }

                    override fun onDataComplete(refreshTime: Long, mode: Long) {}

                    override fun onDataChanged(result: TimelineClipResult?) {
                        collectCallback.onCollectResult(result?.code ?: -1, eventInfo)
                    }

                    override fun onDataError(code: Int) {
                        collectCallback.onCollectResult(code, eventInfo)
                    }
                }
            )
        }
    }

    /**
     * 获取当前选中camera有事件的日期，存入hasEventDatesMap
     */
    fun requestHasEventDates() {
        // A second call while lookups run returns at once; the flag is cleared only after every
        // camera has answered.
        if (eventDataIsRequesting) {
            Logger.debug(TAG, "hasEventDatesMap eventDataIsRequesting is $eventDataIsRequesting")
            return
        }
        eventDataIsRequesting = true
        val uiCameras: ArrayList<CameraInfo> = getCurrentCameras()
        Logger.debug(TAG, "hasEventDatesMap cameras size  is ${uiCameras.size}")
        // One count per camera. Every response counts down whatever its code, so the waiting
        // thread finishes even when lookups fail. With no cameras the count is 0 and the wait
        // returns at once.
        val latch = CountDownLatch(uiCameras.size)
        for (camera in uiCameras) {
            // Each lookup runs from the camera's earliestTimeCamera to now, so dates older than 30
            // days are never asked for.
            Privarex.getInstance().getEventIsExist(
                camera.srcId, camera.shareId, "", "",
                earliestTimeCamera(camera), System.currentTimeMillis(), true, "",
                object : CLCallback<BaseServiceResponse<EventExistBean?>?> {
                    override fun onResponse(response: BaseServiceResponse<EventExistBean?>?) {
                        if (response != null && response.code == 200) {
                            val dateList = ArrayList<Long>()
                            // Days are appended to the camera's list, so repeated lookups add
                            // repeats, which getHasEventDates removes.
                            dateList.addAll(response.data!!.byDay)
                            hasEventDatesMap.getOrPut(camera.srcId) { ArrayList() }.addAll(dateList)
                            Logger.debug(TAG, "hasEventDatesMap size is ${hasEventDatesMap.size}")
                        }
                        latch.countDown()
                    }
                })
        }
        // A separate thread does the blocking wait, so neither the caller nor the callback thread
        // blocks; the flag is reset on the UI thread.
        Thread {
            latch.await()
            ThreadUtils.runOnUiThread {
                eventDataIsRequesting = false
                Logger.debug(TAG, "hasEventDatesMap eventDataIsRequesting is $eventDataIsRequesting")
            }
        }.start()
    }

    /**
     * 获取当前选中camera所有有事件的日期列表（去重）
     */
    fun getHasEventDates(): List<Long> {
        Logger.debug(
            TAG,
            "getHasEventDates hasEventDatesMap eventDataIsRequesting is $eventDataIsRequesting"
        )
        // Joins the stored days of the selected cameras and removes repeats, keeping first-seen
        // order. Cameras that have not answered yet add nothing.
        val uiCameras: ArrayList<CameraInfo> = getCurrentCameras()
        val rawResultList = ArrayList<Long>()
        for (camera in uiCameras) {
            val dateList = hasEventDatesMap[camera.srcId]
            if (dateList != null) {
                rawResultList.addAll(dateList)
            }
        }
        if (rawResultList.isNotEmpty()) {
            val uniqueList = rawResultList.distinct()
            return uniqueList
        }
        return ArrayList()
    }

    /**
     * Replaces all rows with type 0 day rows, today first and then one per earlier day; the
     * do-while always makes today's row. Example: mRequestDayCount 8 gives today and the seven
     * days before it, and 0 or 1 gives only today.
     */
    fun initEventDataList() {
        Logger.debug(TAG, "MessageModel#initEventDataList----")
        Logger.debug("EVENTLIST_DEBUG", "initEventDataList called, mRequestDayCount=$mRequestDayCount")
        mAppEventInfoList.clear()
        val now = System.currentTimeMillis()
        val nowDay = SystemUtils.getStartTimeOfDay(now)
        // 至少生成当天的日期项
        var i = 0
        do {
            // Day starts come from stepping back whole 86 400 000 ms days from today's start.
            val dateTimestamp = nowDay - i * DAY_TOTAL_TIMESTAMP
            mAppEventInfoList.add(getItemViewDate(dateTimestamp, 0))
            i++
        } while (i < mRequestDayCount)
        Logger.debug("EVENTLIST_DEBUG", "initEventDataList finished, mAppEventInfoList.size=${mAppEventInfoList.size}")
        mEventListRefreshComplete.postValue(true)
    }

    /**
     * A day row is a plain AppEventInfo with only startTime and itemType set.
     */
    fun getItemViewDate(startTime: Long, itemType: Int): AppEventInfo {
        val dateItemViewData = AppEventInfo()
        dateItemViewData.startTime = startTime
        dateItemViewData.itemType = itemType
        return dateItemViewData
    }

    /**
     * Gets the right token for the camera, then requests the day only when the cache holds no
     * event for this camera and day. A cached camera is reported complete at once and keeps its
     * cached events. A token failure is reported as a data error, which fails the whole day.
     */
    private fun requestEventDataForSrcId(refreshDay: Long, cameraInfo: CameraInfo, aiQueryText: String?, listener: ForEachDeviceRequestListener) {
        Logger.debug(
            TAG,
            "MessageModel#requestEventDataForSrcId---- refreshDay=$refreshDay, cameraInfo=${cameraInfo.srcId}"
        )
        Logger.debug("EVENTLIST_DEBUG", "requestEventDataForSrcId called, srcId=${cameraInfo.srcId}, isPrivateShare=${cameraInfo.isPrivateShare}")
        waitForToken(cameraInfo, object : WaitForTokenListener {
            override fun requestTokenComplete(shareToken: String) {
                val countCache = hasOriginCach(refreshDay, cameraInfo)
                Logger.debug("EVENTLIST_DEBUG", "requestTokenComplete srcId=${cameraInfo.srcId}, cacheSize=$countCache")
                if (countCache == 0) {
                    Logger.debug("EVENTLIST_DEBUG", "requestTokenComplete -> calling getTimeLineEventList for ${cameraInfo.srcId}")
                    getTimeLineEventList(refreshDay, cameraInfo, shareToken, aiQueryText, listener)
                } else {
                    Logger.debug("EVENTLIST_DEBUG", "requestTokenComplete -> using cache for ${cameraInfo.srcId}")
                    listener.requestComplete(
                        cameraInfo.srcId,
                        "get share device fromCach - srcId:${cameraInfo.srcId}"
                    )
                }
            }

            override fun requestTokenError(msg: String) {
                Logger.debug("EVENTLIST_DEBUG", "requestTokenError srcId=${cameraInfo.srcId}, msg=$msg")
                listener.requestDataError(
                    cameraInfo.srcId,
                    "get share device fromCach Error - srcId:${cameraInfo.srcId} msg:$msg"
                )
            }
        })
    }

    //获取共享码 Token
    private fun waitForToken(cameraInfo: CameraInfo?, listener: WaitForTokenListener) {
        // A private share needs a share token fetched by shareId, where code 0 means success.
        // Other cameras use the account token set on the device data object and an empty share
        // token, and complete at once on the calling thread.
        val isPrivateShare = cameraInfo?.isPrivateShare == true
        if (isPrivateShare) {
            Privarex.getInstance()
                .getSharedCameraToken(
                    cameraInfo!!.shareId,
                    object : CLCallback<ShareIdToTokenResult> {
                        override fun onResponse(response: ShareIdToTokenResult?) {
                            if (response != null && response.code == 0) {
                                listener.requestTokenComplete(response.token)
                                Logger.debug(
                                    TAG,
                                    "MessageModel#requestTokenComplete---- shareToken received"
                                )
                            } else {
                                listener.requestTokenError("requestTokenError isPrivateShare")
                            }
                        }
                    })
        } else {
            mDeviceData.setDeviceDataParams(
                "token",
                CloudManager.getInstance().getToken()
            )
            Logger.debug(
                TAG,
                "MessageModel#requestTokenComplete---- token set"
            )
            listener.requestTokenComplete("")
        }
    }

    interface WaitForTokenListener {
        fun requestTokenComplete(shareToken: String)
        fun requestTokenError(msg: String)
    }

    /**
     * Before returning, marks the row whose eventId equals Constant.feedbackEventId with
     * Constant.feedbackType. The returned list is the model's own, so later rebuilds change it in
     * place.
     */
    fun getEventDataList(): java.util.ArrayList<AppEventInfo> {
        // 标记反馈事件的评价类型
        if (!TextUtils.isEmpty(Constant.feedbackEventId)) {
            mAppEventInfoList.find { it.eventId == Constant.feedbackEventId }?.setFeedback(Constant.feedbackType)
        }
        return mAppEventInfoList
    }

    fun isSelectAllCamera(): Boolean {
        return mCurrentCameraPosition < 0
    }

    /**
     * Order matters: the position is set first because the type list, day count and rows all read
     * it, and the day count must be set before initEventDataList builds rows from it. The type
     * filter goes back to all events.
     */
    fun updateCamera(currentCameraPosition: Int) {
        Logger.debug(TAG, "MessageModel#updateCamera----")
        this.mCurrentCameraPosition = currentCameraPosition
        mEventType = EventType.EVENT_ALL

        updateEventTypeList()
        updateRequestDayCount()
        initEventDataList()
    }


    /**
     * Only the list is replaced; mCurrentCameraPosition must stay negative or a valid index for
     * the new list.
     */
    fun updateOwnerCameraInfoList(cameraInfoList: ArrayList<CameraInfo>) {
        mOwnerCameraInfoList.clear()
        mOwnerCameraInfoList.addAll(cameraInfoList)
    }

    interface ViewModelDeleteCallback {
        fun onSuccess()

        fun onError(code: Int)
    }

    interface ViewModelCollectCallback {
        fun onCollectResult(code: Int, appEventInfo: AppEventInfo)
    }

    /**
     * With all cameras selected, every camera's type list is merged by first type code; with one
     * camera, its own list is copied.
     */
    fun updateEventTypeList() {
        mTypeList.clear()
        if (isSelectAllCamera()) {
            for (cameraInfo in mOwnerCameraInfoList) {
                mTypeList = mergeEvents(
                    mTypeList,
                    cameraInfo.getEventTypeList()
                )
            }
        } else {
            val currentCamera = getCurrentCameras()[0]
            currentCamera?.let {
                val eventTypeList: List<EventType> = it.getEventTypeList()
                if (eventTypeList != null) {
                    this.mTypeList.addAll(eventTypeList)
                }
            }
        }
    }


    /**
     * Merges by each type's first code: a later entry with the same code replaces the earlier one
     * but keeps its place, since LinkedHashMap keeps insertion order on replacement. Example:
     * [A(1), B(2)] and [B'(2), C(3)] give [A, B', C].
     */
    fun mergeEvents(list1: ArrayList<EventType>, list2: ArrayList<EventType>): ArrayList<EventType> {
        val mergedMap = LinkedHashMap<Int, EventType>()

        for (eventType in list1) {
            mergedMap[eventType.type[0]] = eventType
        }

        for (eventType in list2) {
            mergedMap[eventType.type[0]] = eventType
        }

        val mergedEvent: ArrayList<EventType> = ArrayList(mergedMap.values)
        return mergedEvent
    }

    /**
     * Counts whole days between the earliest time and now, plus one for today; with the 30-day
     * bound the count is at most 31. Example: an earliest time exactly 7 days ago gives 7 + 1 = 8.
     * A non-positive earliest time leaves the previous count.
     */
    fun updateRequestDayCount(){
        Logger.debug(TAG, "MessageModel#updateRequestDayCount----")
        Logger.debug("EVENTLIST_DEBUG", "updateRequestDayCount called")
        val earliestTime = earliestTime()
        Logger.debug("EVENTLIST_DEBUG", "updateRequestDayCount earliestTime=$earliestTime")
        if (earliestTime > 0) {
            mRequestDayCount =
                ((System.currentTimeMillis() - earliestTime) / DAY_TOTAL_TIMESTAMP).toInt() + 1
        }
        Logger.debug("EVENTLIST_DEBUG", "updateRequestDayCount mRequestDayCount=$mRequestDayCount")
        Logger.debug(
            TAG,
            "MessageModel#updateRequestDayCount- mRequestDayCount=$mRequestDayCount"
        )
    }

    /**
     * Fetches AI recommended events for the app language on the global IO scope. On code 0, it
     * sets EventTypeManager.isBirdSupport or isFaceSupport when any event's extend text holds the
     * matching true flag. These flags are only ever set to true here, never cleared.
     */
    fun getRecommendEventList() {
        getGlobalIOScope().launch {
            val language = LanguageUtils.getLanguage(false)
            Privarex.getInstance().getAiRecommendEventList(
                language,
                object : CLCallback<ComplexAIRecommendEventList?> {
                    override fun onResponse(result: ComplexAIRecommendEventList?) {
                        if (result != null && result.code == 0) {
                            val aiRecommendEvents = result.data
                            if (aiRecommendEvents != null && aiRecommendEvents.customerEvents != null) {
                                Logger.debug(
                                    "getRecommendEventList", "recommendEvents is "
                                            + aiRecommendEvents.customerEvents
                                )

                                val recommendEvents: List<ComplexAIRecommendEventList.Data.customerEvents> = aiRecommendEvents.customerEvents
                                val listEvents = recommendEvents.toList()
                                if (listEvents.isNotEmpty()) {
                                    // A plain substring search on the extend text, so only the
                                    // exact form with no spaces around the colon matches.
                                    var existsBird = listEvents.any { event -> event.extend?.contains("\"birdSupport\":true") == true  }
                                    Logger.debug("getRecommendEventList", "existsBird is $existsBird")
                                    if (existsBird) EventTypeManager.isBirdSupport = true
                                    existsBird = listEvents.any { event -> event.extend?.contains("\"faceSupport\":true") == true  }
                                    if (existsBird) {
                                        EventTypeManager.isFaceSupport = true
                                    }
                                }
                            }
                        }
                    }
                })
        }
    }
}
