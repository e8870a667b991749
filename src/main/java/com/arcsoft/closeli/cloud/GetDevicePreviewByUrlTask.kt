/*
 * Keeps a camera's preview thumbnails fresh by polling the cloud once per preview interval for a
 * picture URL, downloading that picture with Glide and storing it in the thumbnail cache. The
 * outer task holds one ChannelThumbnailTask for the main channel plus one for each non-main
 * multi-player config. start launches a loop that refreshes all of them at the same time,
 * broadcasts whether any succeeded, then pre-punches a P2P hole and waits out the rest of the
 * interval. Each channel task looks up the URL (reused until it expires), downloads the image,
 * reads a last-modified header, and then writes to the LRU cache and local storage. The loop runs
 * until stop is called or the scope is cancelled.
 */
package com.arcsoft.closeli.cloud

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import app.device.DeviceCapabilities
import app.device.isCVRCamera
import app.tcpbuffer.HolePunchManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPPreHoleProperty
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import com.arcsoft.privarex.cloud.IDevicePreviewTask
import com.arcsoft.closeli.statistic.StatisticUtils
import com.arcsoft.closeli.statistic.UmengDurationUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.saveThumbnailToLocal
import com.arcsoft.closeli.utils.ex.suspendGetSharedToken
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.DevicesItem
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult
import com.v2.clsdk.common.Logger
import p2p.P2PConnector
import client.CloudClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timeline.DataCallback
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The channel tasks are built only in init, so the channel set is fixed for the life of this
 * instance.
 */
class GetDevicePreviewByUrlTask(private val cameraInfo: CameraInfo) : IDevicePreviewTask {

    companion object {
        private const val TAG = "GetDevicePreviewByUrlTask"
    }

    /**
     * Shared by every channel task for URL lookups; for private shares, getThumbnailUrl writes the
     * shared token into it before a lookup.
     */
    private val deviceData = Privarex.getInstance().createDeviceData()
    /**
     * Read only by preHole, to get a stream session for the new-P2P hole punch.
     */
    private val deviceSession: CLXDeviceSession = CLXDeviceSession(cameraInfo)

    /**
     * The first entry is the main channel; the list is filled in init and then only read by the
     * refresh loop.
     */
    private val tasks = ArrayList<ChannelThumbnailTask>()

    override val srcId: String
        get() = cameraInfo.srcId

    /**
     * Set by stop; read at the top of every loop round and in sleep, so a stopped task does not
     * wait.
     */
    private var stopFlag = false
    /**
     * Kept so that stop can cancel the polling coroutine.
     */
    private var refreshJob: Job? = null
    /**
     * 已成功发送刷新封面请求的设备 srcId
     */
    val sendRefreshThumbnailMessageMap = ConcurrentHashMap<String, Boolean>()
    init {
        Logger.d(TAG, "GetDevicePreviewByUrlTask#- init task for ${cameraInfo.name}")

        // The main channel's cache key is the bare srcId, while sub-channels append their
        // thumbKey: srcId "A" with thumbKey "b" gives key "Ab".
        val firstTask = ChannelThumbnailTask(
            cameraInfo,
            cameraInfo.channelId,
            cameraInfo.srcId,
            { stopFlag }   // 自动装箱：这是一个 无参、返回 Boolean 的 lambda
        )
        tasks.add(firstTask)
        // Main configs are skipped because firstTask already covers the main channel.
        if (DeviceCapabilities.of(cameraInfo).supportsMultiPlayer) {
            val configs = MultiPlayerConfig.getConfig(cameraInfo).configs
            val subList = ArrayList<IMultiPlayerConfig>()
            for (c in configs) {
                if (!c.isMain) subList.add(c)
            }
            for (config in subList) {
                val task=ChannelThumbnailTask(
                    cameraInfo,
                    config.channelID,
                    cameraInfo.srcId+config.thumbKey,
                    { stopFlag }   // 自动装箱：这是一个 无参、返回 Boolean 的 lambda
                )
                tasks.add(task)
            }

        }
    }

    /**
     * Pads each round to one preview interval, measured from loopStartTime. With an interval of
     * 10000 ms, a round that took 3000 ms delays 7000 ms; a round of 12000 ms gives a negative
     * remainder, so the next round starts at once.
     */
    private suspend fun sleep(startTime: Long) {
        val loopTime = System.currentTimeMillis() - startTime
        val interval = AppSetting.getPreviewInternal - loopTime
        if (interval > 0 && !stopFlag) {
            delay(interval)
        }
    }

    override fun start(scope: CoroutineScope) {
        Logger.d(TAG, "GetDevicePreviewByUrlTask#start- ${cameraInfo.name}")
        // The loop is a child of the caller's scope, so cancelling that scope also ends it.
        refreshJob = scope.launch {
            Logger.d(TAG, "GetDevicePreviewByUrlTask#start- really start ${cameraInfo.name}")
            while (!stopFlag) {
                try {
                    Logger.d(TAG, "GetDevicePreviewByUrlTask#start in loop- ${cameraInfo.name}")

                    val loopStartTime = System.currentTimeMillis()

                    val refreshResultList = ArrayList<Deferred<Boolean>>()

                    // An NVR that reports Int.MIN_VALUE as its lowest online channel skips the
                    // round, with no broadcast or hole punch, but still waits so the loop does not
                    // spin.
                    if (cameraInfo.isNVRDevice&& Int.MIN_VALUE==cameraInfo.minOnlineChannelNo
                    ) {
                        Logger.d(TAG,"GetDevicePreviewByUrlTask#saveThumbnailToCache- " +
                                "skip because nvr or none channel device online, srcId: ${cameraInfo.srcId}")
                        sleep(loopStartTime)
                        continue
                    }

                    // All channels refresh concurrently in the loop's scope, and the awaits below
                    // collect the results in list order.
                    tasks.forEach { task ->
                        val deferred = async {
                            task.refreshThumbnail()
                        }
                        refreshResultList.add(deferred)
                    }

                    // The results are ORed, so one success among three channels broadcasts true;
                    // each deferred is still awaited because the await runs before the OR.
                    var anySaveToCacheSuccess = false
                    refreshResultList.forEach { deferred ->
                        val refreshResult = deferred.await()
                        anySaveToCacheSuccess = anySaveToCacheSuccess || refreshResult
                    }
                    broadcastSaveToCacheSuccess(anySaveToCacheSuccess)

                    // Pre-punching happens only after a completed round, never on the skip path or
                    // after an error.
                    preHole()
                    sleep(loopStartTime)
                } catch (e: Throwable) {
                    // 本轮出错时忽略，继续下一轮刷新
                    ensureActive()
                    // After an error the loop waits the full interval, not the padded remainder.
                    delay(AppSetting.getPreviewInternal)
                }
            }
        }
    }

    /**
     * Returns early for CVR cameras, private shares, NVRs and whenever P2PConnector is enabled.
     * Otherwise it punches by stream session on new-P2P devices or by srcId on others, and then
     * logs a PreHole event.
     */
    private fun preHole() {
        if (cameraInfo.isCVRCamera()||
                cameraInfo.isPrivateShare || P2PConnector.isEnabled || cameraInfo.isNVRDevice) {
            return
        }
        if (cameraInfo.isSupportNewP2P) {
            HolePunchManager.getInstance().holePunchWithSession(deviceSession.getStreamSession(false, false,false), "")
        } else {
            HolePunchManager.getInstance().holePunch(cameraInfo.srcId)
        }
        val preHoleProperty = CLGPPreHoleProperty()
        preHoleProperty.deviceId = cameraInfo.srcId
        CLGPManager.getInstance().send(
            "eventLog",
            preHoleProperty,
            "PreHole",
            "PreHole",
            "Event"
        )
    }

     /**
      * Called once per round with the ORed result, and also directly with true by each channel
      * that stores a bitmap, so one successful round can notify listeners more than once.
      */
     fun broadcastSaveToCacheSuccess(anySaveToCacheSuccess: Boolean) {
         Logger.d(
             TAG, "device ${cameraInfo.name} refresh thumbnail success=${anySaveToCacheSuccess}"
         )
        GetDevicePreviewManager.notifyPreviewUpdate(
             GetDevicePreviewManager.PreviewUpdateData(cameraInfo.srcId, anySaveToCacheSuccess,"","Relay")
         )

    }

    /**
     * The flag ends the while loop and skips sleep; cancel interrupts a pending delay or await.
     */
    override fun stop() {
        stopFlag = true
        refreshJob?.cancel()
    }

    /**
     * As an inner class it uses the outer deviceData, sendRefreshThumbnailMessageMap and
     * broadcastSaveToCacheSuccess; init passes it the same cameraInfo as the outer task.
     */
    inner class ChannelThumbnailTask(
        val cameraInfo: CameraInfo,
        val channelId: String,
        val key:String,
        val interrupter:()->Boolean )  {
        /**
         * Holds the x-last-modified value of the last stored picture; it is -1 until a picture is
         * stored.
         */
        var lastModified: Long = -1
        /**
         * The last URL returned by the cloud, reused by getThumbnailUrl until
         * lastThumbnailUrlExpireTime passes.
         */
        var tempThumbnailUrl: String? = null
        var lastThumbnailUrlExpireTime: Long = -1
        /**
         * Suffixed with key so that logs from several channels of one camera can be told apart.
         */
        val TAG = "ChannelThumbnailTask-$key"
        /**
         * Computed once from key and minOnlineChannelNo; below it is only checked for being
         * non-empty.
         */
        private val imageCachePath:String? = SystemUtils.getImagePath(DHThumbnailManager.getImageKey(key, cameraInfo.minOnlineChannelNo))
        /**
         * 从url下载图片并保存
         * @return true: 保存成功, false: 保存失败
         */
        suspend fun downloadImageAndSave(url: String?): Boolean {
            // A null URL, which refreshThumbnailUrl returns when the cloud has no picture, fails
            // here without any network call.
            if (url.isNullOrEmpty()) {
                return false
            }
            if (imageCachePath.isNullOrEmpty()) {
                return false
            }
            val bitmap = downloadImageByGlide(url)
            Logger.d(TAG,"ChannelThumbnailTask#downloadImage- bitmap size:[" + bitmap?.width + "x" + bitmap?.height + "]")
            if (bitmap == null) {
                return false
            }
            return saveThumbnailToMemoryCache(url, bitmap)
        }

        /**
         * 通过 glide 下载图片
         */
        private suspend fun downloadImageByGlide(url: String): Bitmap? {
            // The resumed flag keeps the continuation from being resumed twice, which would throw
            // IllegalStateException.
            return suspendCoroutine { continuation ->
                var resumed = false
                Glide.with(IPCamApplication.getContext()).load(url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            if (!resumed) {
                                continuation.resume(null)
                                resumed = true
                            }
                            // Returning false lets Glide pass the failure on to its target as
                            // usual.
                            return false
                        }
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            if (!resumed) {
                                val bitmap = resource.toBitmap()
                                continuation.resume(bitmap)
                                resumed = true
                            }
                            // Returning true marks the resource as handled, so Glide does not hand
                            // it to the target created by submit.
                            return true
                        }
                    })
                    .submit()
            }
        }

        /**
         * 获取预览图 URL
         * @return 预览图 URL
         */
        suspend fun getThumbnailUrl(): String? {
            // expireAt is compared directly with System.currentTimeMillis, so it is treated as
            // epoch milliseconds; for example, an expiry 5000 ms ahead lets calls in the next five
            // seconds skip the cloud.
            if (!tempThumbnailUrl.isNullOrEmpty() && System.currentTimeMillis() < lastThumbnailUrlExpireTime) {
                return tempThumbnailUrl
            }

            if (cameraInfo.isPrivateShare) {
                val token = cameraInfo.suspendGetSharedToken()
                deviceData.setDeviceDataParams("token", token)
            }

            val thumbnailUrl = refreshThumbnailUrl()
            return thumbnailUrl
        }

        /**
         * 访问后台接口获取预览图的url
         * @return 预览图 URL
         */
        private suspend fun refreshThumbnailUrl(): String? {
            // Adapts the callback API to a suspend call; the coroutine stays suspended until
            // onDataChanged or onDataError runs.
            return suspendCoroutine { continuation ->
                deviceData.getSectionRecentThumbnail(
                    listOf(DevicesItem(cameraInfo.srcId,channelId)),
                    object : DataCallback<GetSectionRecentThumbnailResult> {
                        override fun onDataChanged(data: GetSectionRecentThumbnailResult?) {
                            var imageUrl: String? = null

                            // Matches deviceId ignoring case and channelId exactly; with no match,
                            // imageUrl stays null.
                            val imageData = data?.data?.devices?.firstOrNull { deviceInfo ->
                                deviceInfo.deviceId.equals(cameraInfo.srcId, true) &&
                                        deviceInfo.channelId == channelId
                            }
                            imageUrl = imageData?.picUrl

                            if (imageUrl.isNullOrEmpty()) {
                                // With no picture, asks the cloud to make one, at most once per
                                // srcId after a success: the entry is set only when failflag is 0,
                                // so failed requests are sent again in later rounds. Because the
                                // map belongs to the outer task, all channels share it.
                                if(sendRefreshThumbnailMessageMap[cameraInfo.srcId] != true){
                                             CloudClient.getInstance().getApi().queryThumbnail("1111",arrayOf(cameraInfo.srcId),object : CLCallback<EsdRequestResult> {
                                                 override fun onResponse(result: EsdRequestResult?) {
                                                    if (result?.failflag == 0) {
                                                        sendRefreshThumbnailMessageMap[cameraInfo.srcId] = true
                                                    }
                                                }
                                            })
                                }
                            }else{
                                tempThumbnailUrl = imageUrl
                                // imageData is non-null here because the non-empty imageUrl was
                                // read from it.
                                lastThumbnailUrlExpireTime = imageData!!.expireAt
                            }

                            // Resuming with null makes this channel report failure for the round.
                            continuation.resume(imageUrl)
                        }

                        override fun onDataError(errorCode: Int) {
                            // Errors are handled like an empty result, so they also send the
                            // refresh request and resume with null.
                            onDataChanged(null)
                        }

                        override fun onDataComplete(start: Long, count: Long) {
                        }

                        override fun isContinue(): Boolean = true
                        override fun getPageSize(): Int {
                            return 100
                        }
                    })
            }
        }

        /**
         * Records Step2 of the UpdateCameraThumbnail and GetFirstThumbnail timings and ends the
         * GetFirstThumbnail duration event, pairing with the Step1 mark that saveThumbnailToCache
         * sets before the lookup.
         */
        private fun reportDownloadSuccess() {
            var operationStep = StatisticUtils.OperationStep.Step2
            StatisticUtils.setTime(
                cameraInfo.srcId, StatisticUtils.OperationType.UpdateCameraThumbnail, operationStep,
                String.format(
                    "via full relay, srcId=[%s]", cameraInfo.srcId
                )
            )
            StatisticUtils.setTime(
                StatisticUtils.OperationType.GetFirstThumbnail, operationStep
            )
            UmengDurationUtils.endTimedEvent(
                IPCamApplication.getContext(), UmengDurationUtils.EventType.GetFirstThumbnail, true
            )
        }

        suspend fun saveThumbnailToCache(): Boolean {
            var operationStep = StatisticUtils.OperationStep.Step1

            StatisticUtils.setTime(
                cameraInfo.srcId, StatisticUtils.OperationType.UpdateCameraThumbnail, operationStep,
                String.format(
                    "via full relay, srcId=[%s]", cameraInfo.srcId
                )
            )
            var url = getThumbnailUrl()
            Logger.d(TAG,"ChannelThumbnailTask#saveThumbnailToCache- url=$url")

            val result = downloadImageAndSave(url)
            if (result) {
                Logger.i(TAG,"ChannelThumbnailTask success, srcId=${cameraInfo.srcId}, key=${key}")
                reportDownloadSuccess()
            } else {
                Logger.i(TAG,"ChannelThumbnailTask failed , srcId=${cameraInfo.srcId}, key=${key}")
            }
            return result
        }

        /**
         * Runs on the IO dispatcher and opens a second connection to the same URL only to read its
         * x-last-modified header. A missing or non-numeric header throws and is caught below,
         * which returns false and leaves the bitmap unstored.
         */
        private suspend fun saveThumbnailToMemoryCache(url: String, bitmap: Bitmap): Boolean {
            return withContext(Dispatchers.IO) {
                Logger.d(TAG,"ChannelThumbnailTask#saveThumbnailToMemoryCache- ${cameraInfo.name}")
                try {
                    val mURL = URL(url)
                    val connect = mURL.openConnection() as HttpURLConnection

                    // disconnect is in finally, so the connection is released whether or not the
                    // header parses.
                    val serverTime = try {
                        connect.getHeaderField("x-last-modified").toLong()
                    } finally {
                        connect.disconnect()
                    }
                    lastModified = serverTime
                    Logger.d(TAG,"ChannelThumbnailTask#saveThumbnailToMemoryCache- lastModified=$lastModified")

                    // On a successful put it notifies listeners at once and writes the bitmap to
                    // local storage under the same key.
                    return@withContext DHThumbnailManager.getInstace()
                        .putBitmapToLruCache(key,cameraInfo.minOnlineChannelNo, lastModified, bitmap).also {
                            if (it) {
                                broadcastSaveToCacheSuccess(true)
                                cameraInfo.saveThumbnailToLocal(bitmap, key)
                            } else {
                                Logger.d(TAG,"ChannelThumbnailTask#saveThumbnailToMemoryCache- putBitmapToLruCache fail")
                            }
                        }
                } catch (e: Throwable) {
                    // Any failure in the connection, header or cache step is logged and turned
                    // into false, so it does not reach the refresh loop.
                    Logger.e(TAG,"ChannelThumbnailTask#saveThumbnailToMemoryCache- fail", e)
                    false
                }
            }
        }

        /**
         * Called by the outer loop; it returns whether this channel stored a new picture in this
         * round.
         */
        suspend fun refreshThumbnail(): Boolean {
            var result = saveThumbnailToCache()
            Logger.d(TAG,"ChannelThumbnailTask#refreshThumbnail- " + "${cameraInfo.name} " + "saveThumbnailToCache success=$result")
            return result
        }

    }
}
