/*
 * Shows a popup map anchored at the top of parentView and stretching down to the bottom of the
 * activity's content area. It moves the map to the camera's position taken from one of three
 * sources: a recorded location for a given timestamp, a live location flow, or a 5-second GPS poll
 * when the camera is in AP mode. At most one location task runs at a time in job: each start path
 * and dismiss cancel the previous one. Location calls move the map only after show() has built the
 * window.
 */
package com.arcsoft.privarex.dhlive.presenter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import app.map.CoordinateSystem
import app.map.LocationData
import app.map.MapFunction

import com.arcsoft.privarex.databinding.LayoutPopupMapBinding
import com.arcsoft.privarex.map.OfflineMapListActivity
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.flowLiveLocation
import com.arcsoft.privarex.utils.ex.getLookBackLocation
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.GPSInfo

import device.CameraSession

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.time.measureTimedValue

import map.MapProvider

class LiveLocationPresenter(
    val context: Context,
    var parentView: View,
    val lifecycleOwner: LifecycleOwner,
    val cameraInfo: CameraInfo
) {

    /**
     * TAG labels log lines. COMMAND_START_GPS and GPS_INTERVAL are passed to the device session
     * when live location starts outside AP mode.
     */
    companion object {
        private const val TAG = "LiveLocationPresenter"
        private const val COMMAND_START_GPS = 1
        private const val COMMAND_STOP_GPS = 2
        private const val GPS_INTERVAL = 1000
    }

    /**
     * Scrolling and zooming are disabled, so the map moves only through locateTo calls. This reads
     * mapFunction, which is initialised at construction; that is fine because this method runs
     * only from show().
     */
    private fun createMapView(): View {
        val mapViewBinding = LayoutPopupMapBinding.inflate(LayoutInflater.from(context))
        mapViewBinding.ivBack.setOnClickListener {
            dismiss()
        }
        // AP mode no need offline map.
        mapViewBinding.llBtnOfflineMap.visibility = if (cameraInfo.isApMode) View.GONE else View.VISIBLE
        mapViewBinding.llBtnOfflineMap.setOnClickListener{
            context.startActivity(Intent(context, OfflineMapListActivity::class.java))
        }
        val mapView = mapFunction.getMapView()
        mapFunction.getMapController().setScrollEnabled(false)
        mapFunction.getMapController().setZoomEnabled(false)
        mapViewBinding.flMapContainer.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return mapViewBinding.root
    }

    /**
     * Created on the first show() and reused afterwards; dismiss() hides the window but keeps it.
     */
    private var window: PopupWindow? = null

    private val mapFunction: MapFunction =
        MapProvider.instance.newMapFunctionInstance(context, lifecycleOwner)
    /**
     * The single running location task, either the AP polling loop or the live-flow collector.
     */
    private var job: Job? = null

    /**
     * The job is cancelled before the window hides, so no locateTo call lands on a hidden map.
     */
    fun dismiss() {
        job?.cancel()
        job = null
        window?.dismiss()
    }

    fun isShowing(): Boolean {
        return window?.isShowing == true
    }

    fun show() {
        if (window == null) {
            window = PopupWindow(context).apply {
                contentView = createMapView()
                setBackgroundDrawable(ColorDrawable(0))
            }
        }
        // xy receives parentView's on-screen top-left corner. r receives the visible bounds of the
        // content root.
        val xy = IntArray(2)
        val r = Rect()
        parentView.getLocationOnScreen(xy)
        val view = parentView.rootView.findViewById<View>(android.R.id.content)
        view?.getGlobalVisibleRect(r)
        //从屏幕底部展示窗口，底部为Navi预留空间
        window?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height runs from the parent's top to the content's bottom; for example, r.bottom
            // 2000 and xy[1] 600 give 1400. If the rect is empty (bottom 0), the device height
            // plus the nav bar height stands in for the bottom edge.
            height = if (r.bottom > 0) {
                r.bottom - xy[1]
            } else {
                SystemUtils.getDeviceHeight(context) + BarUtils.getNavBarHeight() - xy[1]
            }
            // With NO_GRAVITY, x=0 and y=xy[1] place the popup's top edge at the parent's top
            // edge.
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, xy[1])
        }
    }

    /**
     * Replaces the anchor before showing, so show() recomputes position and height from the new
     * view.
     */
    fun showAt(parentView: View) {
        this.parentView = parentView
        show()
    }

    /**
     * 当前时间戳（毫秒）
     */
    private var currentLookBackTime: Long = -1


    /**
     * Any running live task is cancelled even if nothing is then located. The field is updated
     * only after a usable location is found, so a time without data is tried again on the next
     * call.
     */
    fun showLookBackLocation(currentLookBackTime: Long) {
        job?.cancel()
        if (isShowing() && currentLookBackTime != this.currentLookBackTime) {
            Logger.log(TAG, "LiveLocationPresenter#showLookBackLocation- time=$currentLookBackTime - ${DateUtil.printTime(currentLookBackTime)}")
            val locationData = cameraInfo.getLookBackLocation(currentLookBackTime)?.let {
                // A position of exactly 0.0/0.0 is treated as no fix and ignored; the same check
                // appears in both live paths.
                if (it.dimension == 0.0 && it.longitude == 0.0) {
                    null
                } else it
            }
            if (locationData != null) {
                Logger.log(
                    TAG,
                    "LiveLocationPresenter#showLookBackLocation- location=${locationData} at time ${DateUtil.printTime(currentLookBackTime)}"
                )
                this.currentLookBackTime = currentLookBackTime
                mapFunction.locateTo(
                    LocationData(
                        locationData.dimension, locationData.longitude, 0f, CoordinateSystem.WGS84
                    )
                )
            }
        }
    }

    fun startLiveLocation() {
        job?.cancel()
        // Resetting to -1 ensures that the next lookback call, whatever its time, passes the
        // inequality check and moves the map.
        currentLookBackTime = -1
        if (cameraInfo.isApMode) {
            // The polling loop runs as a child of job, so cancelling job stops it. delay() is also
            // a cancellation point, ending the loop between polls.
            job = lifecycleOwner.lifecycleScope.launch {
                launch {
                    while (true) {
                        if (!isActive) {
                            Logger.log(TAG, "LiveLocationPresenter#startLiveLocation- finish")
                            break
                        }
                        locationInApMpde()
                        delay(5000)
                    }
                }
            }
        } else {
            deviceSession.setSpeakerVolume(COMMAND_START_GPS, GPS_INTERVAL, 0)
            Logger.log(TAG, "LiveLocationPresenter#startLiveLocation")
            job = lifecycleOwner.lifecycleScope.launch {
                // Each emitted location goes through the zero check and then moves the map;
                // collection ends when job is cancelled.
                cameraInfo.flowLiveLocation().collect(this) { it ->
                    val locationData = it?.let {
                        if (it.dimension == 0.0 && it.longitude == 0.0) {
                            null
                        } else it
                    }
                    if (locationData != null) {
                        Logger.log(TAG, "LiveLocationPresenter#startLiveLocation- location=${locationData}")
                        mapFunction.locateTo(
                            LocationData(
                                locationData.dimension,
                                locationData.longitude,
                                0f,
                                CoordinateSystem.WGS84
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * getGPSInfo runs on the IO dispatcher and is timed for the log. The result is handed to the
     * Main dispatcher because locateTo updates the map view.
     */
    private suspend fun locationInApMpde() {
        withContext(Dispatchers.IO) {
            val timedGpsInfo = measureTimedValue {
                deviceSession.getGPSInfo(cameraInfo.srcId)
            }
            val latitude = timedGpsInfo.value?.dimension
            val longitude = timedGpsInfo.value?.longitude
            Logger.log(
                TAG,
                "LiveLocationPresenter#startLiveLocation- get gps info $latitude-$longitude use time ${timedGpsInfo.duration}"
            )
            timedGpsInfo.value
        }.let { it ->
            val locationData = it?.let {
                if (it.dimension == 0.0 && it.longitude == 0.0) {
                    null
                } else it
            }
            withContext(Dispatchers.Main) {
                if (locationData != null) {
                    mapFunction.locateTo(
                        LocationData(
                            locationData.dimension,
                            locationData.longitude,
                            0f,
                            CoordinateSystem.WGS84
                        )
                    )
                }
            }
        }
    }

    /**
     * Created lazily on first use by either start path, so only constructing the presenter opens
     * no session.
     */
    private val deviceSession: CameraSession by lazy {
        CLXDeviceSession(cameraInfo).getStreamSession(
            false, false, false
        )
    }
}
