/*
 * Fetches a camera's timeline events for a time range and returns them from a suspend call.
 * requestMessageList takes a mutex, moves to the IO dispatcher, sets the "token" parameter on the
 * one shared deviceData, then calls getTimelineEventList. That function picks the channel and
 * suspends until TimelineEventCallback resumes it. The callback appends each page to one list and
 * resumes on completion. Private shared cameras first exchange their shareId for a token, and a
 * failed exchange yields an empty list.
 */
package app.messages

import app.device.eventChannelId
import app.device.isMultiChannel
import cloud.CloudManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.privarex.devicecomponents.CameraInfo
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clhttpclient.api.protocol.device.IOption
import com.v2.clsdk.common.Logger
import timeline.DataCallback
import timeline.TimeQuery
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object MessageListRepo {
    /**
     * Created once in init and shared by every request; its token parameter is overwritten on each
     * request.
     */
    private val deviceData: IDeviceData
    private const val TAG = "CloudDataRepo"
    /**
     * Held across both the token setting and the fetch, so a second request cannot replace the
     * shared token before the first one's fetch starts.
     */
    private val requestMutex = Mutex()

    /**
     * Adapts the SDK's paged callbacks to a coroutine: pages go into the caller's list, and
     * completion resumes the caller's continuation.
     */
    class TimelineEventCallback(
        private val device: CameraInfo,
        private val list: ArrayList<com.v2.clhttpclient.api.model.EventInfoV7>,
        private val continuation: CancellableContinuation<ArrayList<com.v2.clhttpclient.api.model.EventInfoV7>>
    ) : DataCallback<com.v2.clhttpclient.api.model.GetTimelineEventListV7Result> {
        override fun getPageSize() = 1000

        override fun isContinue(): Boolean {
            Logger.d(TAG, "MessageListRepo#isContinue- messageListResult.size: ${list.size}")
            // Here pageSize is the 1000 from getPageSize, so paging continues while the collected
            // total is at most 1000: 1000 events gives true, 1001 gives false.
            return pageSize >= list.size
        }

        override fun onDataChanged(result: com.v2.clhttpclient.api.model.GetTimelineEventListV7Result?) {
            Logger.d(TAG, "device_event onDataChanged - srcId=${device.srcId}, name=${device.name}, result size=${result?.data?.list?.size ?: 0}")
            Logger.d(TAG, "MessageListRepo#onDataChanged- $result")
            // A null result, data or list adds nothing; otherwise the page is appended to the
            // shared list.
            result?.data?.list?.let { list.addAll(it) }
        }

        override fun onDataComplete(startTime: Long, endTime: Long) {
            Logger.d(TAG, "device_event onDataComplete - srcId=${device.srcId}, name=${device.name}, total events=${list.size}")
            Logger.d(TAG, "MessageListRepo#onDataComplete- startTime: $startTime, endTime: $endTime")
            // Hands back the same list that getTimelineEventList created, now holding every
            // appended page.
            continuation.resume(list)
        }

        override fun onDataError(errorCode: Int) {
            Logger.e(TAG, "device_event onDataError - srcId=${device.srcId}, name=${device.name}, errorCode=$errorCode")
            Logger.d(TAG, "MessageListRepo#onDataError- errorCode: $errorCode")
        }
    }

    private suspend fun getTimelineEventList(cameraInfo: CameraInfo, startTime: Long,endTime:Long): ArrayList<EventInfoV7> {
        val timeSection = TimeQuery(startTime, endTime)
        val list = ArrayList<EventInfoV7>()
        Logger.d(TAG, "device_event getTimeLineEventList - srcId=${cameraInfo.srcId}, name=${cameraInfo.name}")

        // 兼容性分支：根据设备类型和通道号进行不同处理
        Logger.d(TAG, "device_event 设备类型判断 - deviceType=${cameraInfo.deviceType}, isMultiChannel=${cameraInfo.isMultiChannel}")
        Logger.d(TAG, "device_event 原始eventChannelId=${cameraInfo.eventChannelId}, channelNo=${cameraInfo.channelNo}")

        // isMultiChannel and eventChannelId are the app.device extensions on CameraInfo.
        val configChannelId = if (cameraInfo.isMultiChannel) {
            Logger.d(TAG, "device_event 多通道设备获取所有通道事件: srcId=${cameraInfo.srcId}, name=${cameraInfo.name}, channelId=null")
            null // 多通道设备获取所有通道的事件
        } else {
            Logger.d(TAG, "device_event 单通道设备获取指定通道事件: srcId=${cameraInfo.srcId}, name=${cameraInfo.name}, channelId=${cameraInfo.eventChannelId}")
            cameraInfo.eventChannelId // 单通道设备获取指定通道的事件
        }

        Logger.d(TAG, "device_event 最终传递参数 - channelId=$configChannelId, srcId=${cameraInfo.srcId}, timeSection=${timeSection.startTime}-${timeSection.endTime}")
        // Suspends until the callback resumes; if the calling coroutine is cancelled first, this
        // throws CancellationException.
        return suspendCancellableCoroutine {
            // The callback gets the list and this continuation, so every page lands in one list.
            deviceData.getTimelineEventListV7(
                configChannelId,
                cameraInfo.srcId,
                timeSection,
                "",
                "",
                0,
                false,
                -1,
                true,
                TimelineEventCallback(cameraInfo, list, it)
            )
        }
    }

    // 封装请求 MessageList 的逻辑到 Repository
    suspend fun requestMessageList(cameraInfo: CameraInfo, startTime:Long,endTime:Long): List<com.v2.clhttpclient.api.model.EventInfoV7> {
        // Both the token exchange and the timeline fetch run on the IO dispatcher, one request at a time.
        return requestMutex.withLock { withContext(GlobalDispatchers.IO) {
            Logger.d(TAG, "device_event requestMessageList START - srcId=${cameraInfo.srcId}, deviceType=${cameraInfo.deviceType}, isMultiChannel=${cameraInfo.isMultiChannel}")

            // 处理token（这是一个耗时操作，在IO线程执行）
            val token = if (!cameraInfo.isPrivateShare) {
                // Regular cameras reuse the account token held by CloudManager.
                deviceData.setDeviceDataParams("token", CloudManager.instance.token)
            } else {
                // 私有分享设备需先用 shareId 换取 token
                suspendCoroutine<ShareIdToTokenResult?> { continuation ->
                    val option: IOption = Privarex.getInstance()
                    // Waits, without cancellation support, until the SDK calls back with the
                    // exchange result.
                    option.getSharedCameraToken(cameraInfo.shareId, CLCallback { result -> continuation.resume(result) })
                }.let { result ->
                    if (result != null && result.code == 0) {
                        // Only a result with code 0 sets the token; a null or failed result ends
                        // the request with an empty list.
                        deviceData.setDeviceDataParams("token", result.token)
                    } else {
                        Logger.e(TAG, "device_event share token failed - srcId=${cameraInfo.srcId}, code=${result?.code}")
                        // Returning from withContext also leaves withLock, which releases the
                        // mutex, and skips the timeline fetch.
                        return@withContext ArrayList<EventInfoV7>()
                    }
                }
            }
            // 获取时间线事件列表，这也应该在IO线程执行
            getTimelineEventList(cameraInfo, startTime,endTime)
        } }
    }

    /**
     * Runs once, on first use of the object, before any request can reach deviceData.
     */
    init {
        val createDeviceData = Privarex.getInstance().createDeviceData()
        deviceData = createDeviceData
    }

}
