/*
 * Keeps a per-camera cache of time album clips from the cloud highlight list, keyed by camera
 * srcId. Package-refresh and device-add events refresh one camera each, while updateAll refreshes
 * every camera in turn and only then sets isInitialized and emits the whole map. A refresh needs
 * time album service and an enabled Cloud package with dvrDay, and asks for the last dvrDay days.
 * Readers of getDataList get the cache trimmed to the current retention window at read time.
 */
package com.arcsoft.privarex.timealbum

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.model.CloudHighlightListResult
import com.v2.clsdk.common.Logger
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object TimeAlbumRepo {

    private const val TAG = "TimeAlbumRepo"

    var isInitialized = false
        private set

    /**
     * With default settings emit waits for current collectors and replays nothing, so a collector
     * that subscribes after updateAll has emitted misses that map.
     */
    private val mutableUpdateEvent = MutableSharedFlow<Map<String, List<TimeAlbumData>>>()
    val timeAlbumDataUpdateEvent: SharedFlow<Map<String, List<TimeAlbumData>>> = mutableUpdateEvent

    // a formatter per call: updates of several cameras parse on IO threads at once, and SimpleDateFormat is not thread-safe
    private val formatter get() = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    /**
     * Each value is sorted newest first, with at most one entry per clipDate, and is replaced as a
     * whole on each successful refresh.
     */
    private val data = ConcurrentHashMap<String, List<TimeAlbumData>>()

    init {
        // 套餐更新后，更新时光相册
        ServicePackageManager.deviceServicePackageRefreshEvent.collect(globalIOScope) {
            // A camera that findCamera cannot resolve is skipped, and these event-driven refreshes
            // never emit on timeAlbumDataUpdateEvent.
            DeviceListManager.getInstance().findCamera(it, Int.MIN_VALUE)?.apply {
                update(this)
            }
        }

        // 添加设备后更新时光相册
        DeviceEventDispatcher.addDeviceEvent.collect(globalIOScope) {
            DeviceListManager.getInstance().findCamera(it, Int.MIN_VALUE)?.apply {
                update(this)
            }
        }
    }

    /**
     * A null data list gives null, and any clip whose date fails to parse is dropped rather than
     * failing the whole list.
     */
    private fun CloudHighlightListResult.toTimeAlbumList(): List<TimeAlbumData>? =
        data?.mapNotNull {
            runCatching {
                // The yyyy.MM.dd pattern has no time part, so clipDateTime is the start of that
                // day in the default time zone.
                TimeAlbumData(it, formatter.parse(it.clipDate)!!.time)
            }.getOrNull()
        }

    private suspend fun requestTimeAlbum(
        device: String, startTime: Long, endTime: Long
    ): List<TimeAlbumData>? = suspendCoroutine { con ->
        Logger.log(
            TAG, "TimeAlbumRepo#requestTimeAlbum-" +
                    " device:$device, start:$startTime, end:$endTime"
        )
        val deviceData = Privarex.getInstance().createDeviceData()
        deviceData.getHighlightList(
            device, startTime, endTime,
        ) {
            // A null result resumes with null; update then keeps that camera's previous cache.
            con.resume(it?.toTimeAlbumList())
        }
    }

    /**获取列表**/
    fun getDataList(cameraInfo: CameraInfo): List<TimeAlbumData> {
        val times = data[cameraInfo.srcId]?.toMutableList() ?: return arrayListOf()
        return if (times.isEmpty()) {
            arrayListOf()
        } else {
            val dvrDay =
                ServicePackageManager.getServicePackageList(cameraInfo)
                    .find { it.packageType == ServicePackageType.Cloud && it.status.enable }?.dvrDay
            // A missing or zero dvrDay hides every cached clip. With dvrDay 7 the cutoff is
            // today's start minus 604,800,000 ms, so clips dated on or after that day remain.
            if (dvrDay != null && dvrDay > 0) {
                val time =
                    DateUtil.getDayStartTime(System.currentTimeMillis()).time - dvrDay * 86400000L
                times.filter { it.clipDateTime >= time }.toMutableList()
            } else {
                arrayListOf()
            }
        }
    }

    fun getAllData(): Map<String, List<TimeAlbumData>> = data

    /**刷新图片**/
    suspend fun update(cameraInfo: CameraInfo) = withContext(GlobalDispatchers.IO) {
        Logger.log(TAG, "TimeAlbumRepo#update- 刷新 ${cameraInfo.name}-${cameraInfo.srcId}")

        // 没有套餐的直接跳过
        if (!cameraInfo.hasAvailableTimeAlbumService()) {
            Logger.log(TAG, "TimeAlbumRepo#update- ${cameraInfo.name}没有开通时光相册套餐或来自分享，跳过")
            return@withContext
        }

        // 设置保存日期
        val dvrDay = ServicePackageManager.getServicePackageList(cameraInfo)
            .find { it.packageType == ServicePackageType.Cloud && it.status.enable }?.dvrDay

        if (dvrDay == null) {
            Logger.log(TAG, "TimeAlbumRepo#update- 没有云存或没有云存的保存天数，没法计算请求的截止时间")
            return@withContext
        }

        // 发起请求
        Logger.log(TAG, "TimeAlbumRepo#update- 请求 ${cameraInfo.srcId}- ${dvrDay}天内的数据")
        // The window is counted back from now, not from the day start, unlike getDataList. With
        // dvrDay 30 it starts 2,592,000,000 ms before end.
        val end = System.currentTimeMillis()
        val timeAlbum = requestTimeAlbum(
            cameraInfo.srcId, end - dvrDay * 86400 * 1000L, end
        ) ?: return@withContext

        // distinctBy keeps the first clip per date in response order, and only then is the list
        // sorted newest first.
        val ret =
            timeAlbum.filter { it.deviceId == cameraInfo.srcId }.distinctBy { it.clipDate }
                .sortedByDescending { it.clipDateTime }

        Logger.log(TAG, "TimeAlbumRepo#update ${cameraInfo.srcId}- ${ret.joinToString { it.clipDate }}")
        data[cameraInfo.srcId] = ret
    }

    /**更新**/
    fun updateAll() {
        Logger.log(TAG, "TimeAlbumRepo#updateAll")
        // Cameras refresh one after another. An exception in one update ends the coroutine, so
        // later cameras, isInitialized and the emit are skipped.
        globalIOScope.launch(GlobalCoroutineExceptionHandler) {
            DeviceListManager.getInstance().cameraInfos
                .forEach {
                    update(it)
                }
            isInitialized = true
            // The live map is emitted, not a copy, so collectors see later per-camera changes too.
            mutableUpdateEvent.emit(data)
        }
    }
}
