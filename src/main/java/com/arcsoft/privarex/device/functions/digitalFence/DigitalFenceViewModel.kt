/*
 * Edits a four-corner fence polygon for one video stream of a camera and writes it back to the
 * device settings. initData must run first: it stores the camera and stream id, finds the stream
 * config and the stored points for that stream, then resetPoints fills the shared points list and
 * emits it on pointsChangedEvent. savePoints rebuilds every region from the settings profile,
 * swapping in the edited points only for the current stream, sends them through SaveSettingTask
 * and suspends until the callback answers. On success the new points replace the cached profile
 * region and originPoints, and the list is emitted again.
 */
package com.arcsoft.privarex.device.functions.digitalFence

import androidx.lifecycle.ViewModel
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.roundTo
import com.arcsoft.privarex.widget.IrregularBoxSelectionView.Point
import com.blankj.utilcode.util.GsonUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.DigitalFencePoints
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.StreamConfig
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.DvcGbRailposi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DigitalFenceViewModel : ViewModel() {
    companion object {
        /**
         * Fallback square used when stored points are missing or not exactly four; coordinates use
         * a 0 to 100 scale, here corners at 20 and 80.
         */
        private val DEFAULT_POINTS = arrayListOf(
            Point(0, 20.0, 20.0),
            Point(1, 80.0, 20.0),
            Point(2, 80.0, 80.0),
            Point(3, 20.0, 80.0)
        )

        private const val POINT_COUNT = 4

        private const val TAG = "DigitalFenceViewModel"
    }

    /**
     * Set only by initData; reading it before that call throws, as the property is lateinit.
     */
    lateinit var cameraInfo: CameraInfo
        private set

    /**
     * Points last read from or saved to the profile for streamId; stays null when no region
     * carries this stream id.
     */
    var originPoints: List<DigitalFencePoints.Point>? = null
        private set

    var streamConfig: StreamConfig.Stream? = null
        private set

    var streamId: Int = 0
        private set

    val isLand = MutableStateFlow(false)

    /**
     * Clamps value into min..max; with 0..100, 104.2 gives 100 and -3 gives 0.
     */
    private fun constraintRange(value: Double, min: Double, max: Double): Double {
        return when {
            value < min -> min
            value > max -> max
            else -> value
        }
    }


    /**
     * Null size compares unequal to 4, so missing points give false.
     */
    fun hasAvailableOriginPoints(): Boolean {
        return originPoints?.size == POINT_COUNT
    }

    /**
     * @return return false if device settings is not supported
     */
    fun initData(cameraInfo: CameraInfo, streamId: Int): Boolean {
        this.cameraInfo = cameraInfo
        this.streamId = streamId

        val regions = cameraInfo.settingProfile?.general?.dvc_gb_railposi?.regions
        // Fails before any stream lookup when the profile has no fence regions at all.
        if (regions.isNullOrEmpty()) {
            Logger.log(TAG, "$TAG#initData- regions is empty")
            return false
        }
        // Config ids are strings, so streamId is matched by its string form, e.g. 1 matches "1";
        // the result is stored even when null.
        val streamConfig = cameraInfo.settingProfile?.general?.deviceStreamConfig?.stm?.find { it.id == streamId.toString() }
        this.streamConfig = streamConfig
        if (streamConfig == null) {
            Logger.log(TAG, "$TAG#initData- no available streamConfig for streamId=$streamId")
            return false
        }

        Logger.log(TAG, "$TAG#initData- streamConfig: ${streamConfig.name}-${streamConfig.part}")
        // May leave originPoints null, in which case resetPoints falls back to DEFAULT_POINTS.
        this.originPoints = cameraInfo.settingProfile?.general?.dvc_gb_railposi?.regions?.find { it.stremid == streamId }?.points
        resetPoints()
        return true
    }

    /**
     * The same list instance is emitted every time, so collectors get one object whose contents
     * are replaced on each reset.
     */
    val points = arrayListOf<Point>()

    fun resetPoints() {
        // Clamps each coordinate into 0..100; a list whose size is not four becomes null and is
        // replaced by the defaults below.
        var newPoints = originPoints?.map { point ->
            Point(point.id, constraintRange(point.x, 0.0, 100.0), constraintRange(point.y, 0.0, 100.0))
        }?.takeIf {
            it.size == POINT_COUNT
        }
        if (newPoints.isNullOrEmpty()) {
            newPoints = DEFAULT_POINTS
        }
        points.clear()
        points.addAll(newPoints)
        Logger.log(TAG, "$TAG#resetPoints- notify points")
        pointsChangedEvent.emitBy(points)
    }

    /**
     * Declared after resetPoints but initialized during construction, before initData can call
     * resetPoints.
     */
    val pointsChangedEvent = MutableSharedFlow<List<Point>>()

    suspend fun savePoints() : Boolean {
        // Logs the current profile section as JSON, or the text "null" when it is absent, so it
        // can be compared with what is sent.
        val originJsonData = this.cameraInfo.settingProfile?.general?.dvc_gb_railposi?.let { GsonUtils.toJson(it) } ?: "null"
        Logger.log(TAG, "$TAG#savePoints- origin jsonData=$originJsonData")
        val dvcGbRailposi = createDvcGbRailposi()
        Logger.log(TAG, "$TAG#savePoints- createDvcGbRailposi $dvcGbRailposi")
        // Null means the profile has no regions, and nothing is sent.
        if( dvcGbRailposi == null) {
            return false
        }

        val result = saveSettingByPath(dvcGbRailposi)
        if(result) {
            handleSaveSuccess()
        }
        return result
    }

    private fun createDvcGbRailposi(): DvcGbRailposi? {
        val regions = cameraInfo.settingProfile?.general?.dvc_gb_railposi?.regions?.takeIf { it.isNotEmpty() } ?: return null
        return DvcGbRailposi().apply {
            support = cameraInfo.settingProfile?.general?.dvc_gb_railposi?.support?.toString()
            this.regions = DvcGbRailposi.Regions().apply {
                this.regionList = regions.map { createRegion(it) }
            }
        }
    }

    /**
     * Only the region for the current stream takes the edited points; every other region keeps its
     * stored points, both passed through roundTo with 1 and clamped to 0..100.
     */
    private fun createRegion(region: DigitalFencePoints.Region): DvcGbRailposi.Region = DvcGbRailposi.Region().apply {
        this.name = region.name
        this.streamId = region.stremid

        this.pointList = if (region.stremid == this@DigitalFenceViewModel.streamId) {
            points.map { point ->
                DvcGbRailposi.Point().apply {
                    this.id = point.id
                    this.x = constraintRange(roundTo(point.xPercent, 1), 0.0, 100.0)
                    this.y = constraintRange(roundTo(point.yPercent, 1), 0.0, 100.0)
                }
            }
        } else {
            region.points?.map { point ->
                DvcGbRailposi.Point().apply {
                    this.id = point.id
                    this.x = constraintRange(roundTo(point.x, 1), 0.0, 100.0)
                    this.y = constraintRange(roundTo(point.y, 1), 0.0, 100.0)
                }
            }
        }
        // Follows the built list's size, falling back to the stored pointnum only when another
        // region has no points.
        this.pointNum = this.pointList?.size ?: region.pointnum
    }

    private suspend fun handleSaveSuccess() {
        Logger.log(TAG, "$TAG#handleSaveSuccess")
        val localPoints = points.map { point ->
            DigitalFencePoints.Point().apply {
                this.id = point.id
                this.x = roundTo(point.xPercent, 1)
                this.y = roundTo(point.yPercent, 1)
            }
        }.toMutableList()

        // If no region matches, nothing local changes and no event is emitted, yet savePoints
        // still returns true.
        val region = cameraInfo.settingProfile?.general?.dvc_gb_railposi?.regions?.find { it.stremid == this.streamId } ?: return
        region.points = localPoints
        this.originPoints = localPoints
        DeviceListManager.getInstance().updateDeviceInternal(cameraInfo, false)
        Logger.log(TAG, "$TAG#handleSaveSuccess- notify")
        pointsChangedEvent.emitBy(points)
        Logger.log(TAG, "$TAG#handleSaveSuccess- notify finish")
    }

    /**
     * Turns the callback into a suspension; if onResponse never runs, the caller stays suspended.
     */
    private suspend fun saveSettingByPath(dvcGbRailposi: DvcGbRailposi) = suspendCoroutine<Boolean> { continuation ->
        SaveSettingTask.saveSettingByPath(cameraInfo.srcId, cameraInfo.channelNo, 514, dvcGbRailposi, object : CLCallback<EsdRequestResult> {
            override fun onResponse(result: EsdRequestResult?) {
                Logger.log(TAG, "$TAG#saveSettingByPath- save result=$result")
                // A null result fails the comparison, so it counts as a failure.
                val success = result?.failflag == 0
                continuation.resume(success)
            }
        })
    }


}
