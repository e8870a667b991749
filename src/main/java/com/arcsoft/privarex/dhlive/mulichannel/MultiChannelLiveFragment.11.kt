package com.arcsoft.privarex.dhlive.mulichannel

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import app.device.CameraInfoUtils
import device.isSameSrcId
import com.arcsoft.privarex.R
import com.arcsoft.privarex.database.PtzFavoriteManager
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.network.NetworkManager
import com.arcsoft.privarex.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.utils.PlayerFlowLogger
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import java.util.ArrayList
import ng.c_2

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {
    private lateinit var viewBinding: FragGunballLiveBinding
    private var controller: MultiChannelPlayerController? = null

    private var tempHumiViewBinderLand: LiveTempHumiViewBinder? = null
    private var tempHumiViewBinderPort: LiveTempHumiViewBinder? = null

    private val mBottomTabs = ArrayList<TabItem>()

    private val networkListener = object : NetworkManager.INetworkStatusListener {
        override fun onMobileNet() {// 流量
            // 移动网络时，提示用户使用流量
            setMobileOn()
        }
        override fun onWifi() {// wifi
        }

        override fun onNoNet() {// 断网
            // 没网络时提示网络错误
            setNoLine()
            context?.let {
                showToast(it.getString(R.string.network_wrong))
            }

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenMode =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ScreenMode.Landscape else ScreenMode.Portrait
        // Publish the new screen mode before the UI refresh below reads isLand().
        viewModel?.screenMode?.emitBy(screenMode)
        MultiChannelUIFlowHelper.refreshWhenConfigurationChanged(
            viewBinding,
            mCameraInfo,
            viewModel?.bottomFragState?.value == true,
            isLand(),
        )
        viewBinding.linkageZoom.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // In landscape the zoom view drops its 16:9 ratio. -1 is ConstraintLayout's unset
            // value and 0 refers to the parent.
            j = if (isLand()) -1 else R.id.space
            i = if (isLand()) 0 else -1
            l = if (isLand()) 0 else -1
            dimensionRatio = if (isLand()) null else "16:9"
        }

        simCardSwitchView()
        if (isLand()) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)//清除强制非全屏标志
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR needs API 26, so the UI flags are set only from
            // O onwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.window?.decorView?.systemUiVisibility = (
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            viewBinding.liveHeader.setBackgroundResource(R.drawable.bg_live_landscape_title_bar)
            tempHumiViewBinderLand?.setVisibility(if (tempHumiViewBinderLand?.isShown == true && canShowTempHumi()) View.VISIBLE else View.GONE)
            // Copy the signal and battery visibility to the landscape views before the portrait
            // views are hidden below, or the state would be lost.
            controller?.landImgSignal?.visibility = if (viewBinding.imgSignal.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            controller?.landBatterView?.visibility = if (viewBinding.batteryView.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            viewBinding.imgSignal.visibility = View.GONE
            viewBinding.batteryView.visibility = View.GONE
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)//强制非全屏状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )
            }
            activity?.window?.statusBarColor = activity?.getColor(R.color.clr_white) ?: Color.WHITE
            tempHumiViewBinderLand?.setVisibility(View.GONE)

            // Leaving landscape always clears the hide-small selection.
            viewBinding.btnHideSmall.isSelected = false
            // The reverse hand-over: take visibility back from the landscape views first, then
            // hide them.
            viewBinding.imgSignal.visibility = if (controller?.landImgSignal?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            viewBinding.batteryView.visibility = if (controller?.landBatterView?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            controller?.landImgSignal?.visibility = View.GONE
            controller?.landBatterView?.visibility = View.GONE
        }

        MultiChannelUIFlowHelper.updateHeaderView(viewBinding, mCameraInfo, isLand())
        // The portrait temperature and humidity view shows only in portrait when canShowTempHumi()
        // is true.
        tempHumiViewBinderPort?.setVisibility(if (isLand() || !canShowTempHumi()) View.GONE else View.VISIBLE)
        // Runs 300 ms after the configuration change has been applied.
        viewBinding.root.postDelayed({ onConfigChangedDelayed() }, 300)


        // Also hidden when mCameraInfo is null, because the null-safe check then yields null,
        // which is not false.
        viewBinding.functionGroup.visibility = if (isLand() || mCameraInfo?.let { CameraInfoUtils.isHideFunctionGroup(it) } != false) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.flFunctionTabsContainer.visibility = if (isLand()) View.GONE else View.VISIBLE
        // The tab progress indicator shows only with more than 5 tabs; 5 or fewer fit without it.
        viewBinding.tabsProgress.visibility = if (mBottomTabs.size > 5) View.VISIBLE else View.GONE
        viewBinding.btnSettings.visibility = if (isLand()) View.GONE else View.VISIBLE
        viewBinding.btnHideSmall.visibility = if (showHideBtn()) View.VISIBLE else View.GONE
        // Apply the current bottom fragment state again for the new orientation.
        showOrHideBottomFunctionFrag(viewModel?.bottomFragState?.value == true)

        updateHeaderHeight(isLand())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlayerFlowLogger.multiFragmentCreate(mCameraInfo?.srcId)

        NetworkManager.addListener(networkListener)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        PlayerFlowLogger.multiFragmentCreateView(mCameraInfo?.srcId)
        viewBinding = FragGunballLiveBinding.inflate(layoutInflater, container, false)
        // With no camera info the activity is finished, but the inflated root is still returned.
        // The steps below use null-safe calls on mCameraInfo, so the temperature and humidity
        // binders stay null.
        if (mCameraInfo == null) {
            activity?.finish()
        }

        mCameraInfo?.let {
            tempHumiViewBinderLand = run {
                val tempHumiView: View = viewBinding.liveHeader.findViewById(R.id.temperature_and_humidity)
                val viewBinder = LiveTempHumiViewBinder(tempHumiView, it)
                viewBinder.setVisibility(View.GONE)
                return@run viewBinder
            }
            tempHumiViewBinderPort = run {
                val tempHumiView: View = viewBinding.portraitTemperAndHumi.findViewById(R.id.temperature_and_humidity)
                // Only the portrait binder passes list changes on to onTempHumiListChanged.
                LiveTempHumiViewBinder(tempHumiView, it) { list -> onTempHumiListChanged(list) }
            }
        }

        // Each run block wraps one init step in start and end log entries for this srcId.
        kotlin.run {
            PlayerFlowLogger.viewInitTimeline(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "start")
            initTimeline()
            PlayerFlowLogger.viewInitTimeline(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "end")
        }
        bindOperateSetting()
        kotlin.run {
            PlayerFlowLogger.viewInitTabs(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "start")
            initTabs()
            PlayerFlowLogger.viewInitTabs(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "end")
        }
        kotlin.run {
            PlayerFlowLogger.viewInitViews(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "start")
            initViews()
            PlayerFlowLogger.viewInitViews(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "end")
        }

        PlayerFlowLogger.viewBindEvents(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "start")
        bindTabEvent()
        bindTimelineEvent()
        bindPlayerStatus()
        bindDeviceStatus()
        PlayerFlowLogger.viewBindEvents(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId, "end")


        requestDeviceConfigAndStatus()


        // Collection runs in lifecycleScope, so it ends when the fragment's lifecycle is
        // destroyed.
        DeviceEventDispatcher.collectAllEvent(lifecycleScope, this)
        setupSOSPackageListener()

        PlayerFlowLogger.multiFragmentCreateViewEnd(mCameraInfo?.srcId)
        simCardSwitchView()
        return viewBinding.root
    }


    override fun onDestroy() {
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#onDestroy- start")
        PlayerFlowLogger.multiFragmentDestroy(mCameraInfo?.srcId)
        // p is called only when h returns true for this fragment.
        if (c_2.c().h(this)) {
            c_2.c().p(this)
        }

        // Paired with addListener in onCreate.
        NetworkManager.removeListener(networkListener)

        // The controller is destroyed and PTZ info for this srcId is cleared before
        // super.onDestroy.
        controller?.onDestroy()
        mCameraInfo?.apply {
            PtzFavoriteManager.clearPtzInfo(srcId)
        }
        super.onDestroy()
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#onDestroy- end")
    }


    /**
     * Online events for other devices are ignored, and nothing happens while mCameraInfo is null.
     */
    override fun onLineDevice(device: CameraInfo?, data: Any?) {
        mCameraInfo?.let { cameraInfo ->
            if (cameraInfo.isSameSrcId(device?.srcId)) {
                PlayerFlowLogger.deviceOnline(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId)
                viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnLine)
            }
        }
    }

}
