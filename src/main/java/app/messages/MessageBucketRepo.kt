package app.messages

import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.GetTimelineDataListResult
import kotlinx.coroutines.suspendCancellableCoroutine
import timeline.DataCallback
import timeline.TimeQuery
import util.AppUtils
import kotlin.coroutines.resume

/**
 * The cloud bucket of one channel of a camera: the recorded sections the cloud keeps for it in a
 * time range, page by page, as the debug upload reports them.
 */
object MessageBucketRepo {
    private val deviceData by lazy { Privarex.getInstance().createDeviceData() }

    suspend fun getBucketData(
        camera: CameraInfo,
        beginTime: Long,
        endTime: Long,
        channel: AppUtils.ChannelConstants
    ): List<GetTimelineDataListResult> {
        // a channel of a multi-lens camera has its own id; the single one is the camera's
        val deviceId = MultiPlayerConfig.getConfig(camera).configs.firstOrNull { it.channelName == channel }
            ?.channelID?.takeIf { it.isNotEmpty() } ?: camera.srcId
        val pages = ArrayList<GetTimelineDataListResult>()
        return suspendCancellableCoroutine { continuation ->
            deviceData.getTimelineSectionList(null, deviceId, ZonePicker.getTimezoneID(camera.timezone),
                TimeQuery(beginTime, endTime), 0, null, null, object : DataCallback<GetTimelineDataListResult> {
                    override fun getPageSize() = 100

                    override fun isContinue() = true

                    override fun onDataChanged(result: GetTimelineDataListResult) {
                        pages.add(result)
                    }

                    override fun onDataComplete(startTime: Long, endTime: Long) {
                        continuation.resume(pages)
                    }

                    override fun onDataError(errorCode: Int) {
                        continuation.resume(pages)
                    }
                })
        }
    }
}
