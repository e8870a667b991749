package com.arcsoft.privarex.dhlive.mulichannel

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewConfigurationCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import camera.batteryInfo
import camera.isBatteryLight
import camera.isBatteryPowered
import camera.isSameSrcId
import camera.supportsAliveUpload
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.oneclickcall.v2.ScreenMode
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.utils.PlayerFlowLogger
import com.arcsoft.privarex.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DownloadManager
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import device.CameraListener
import event.EventPair
import org.json.JSONObject

//实时模式主类
class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {
    var mAIDisplayEffect: Int = 0
    var percentage = 0.0f
    private var controller: MultiChannelPlayerController? = null
    lateinit var viewBinding: FragGunballLiveBinding
    private val MSG_UPDATE_PLAYER_BITRATE = 0
    private val mBottomTabs = ArrayList<TabItem>()
    private var playBackFrag: MultiChannelPlayBackFrag? = null
    private lateinit var mHandler: Handler//更新数据的时候用到的属性

    /**
     * 喂食器加餐标记，true表示正在进行加餐，false表示未在加餐
     */
    private var isAddMealInProgress = false

    /**
     * Uses the activity's ViewModelStore, so fragments of the same activity share one instance. If
     * the fragment is detached on first access, the lazy value stays null for the fragment's
     * lifetime.
     */
    val viewModel: MultiChannelLiveViewModel? by lazy {
        activity?.let { fragmentActivity ->
            ViewModelLazy(
                MultiChannelLiveViewModel::class,
                { fragmentActivity.viewModelStore },
                { fragmentActivity.defaultViewModelProviderFactory },
                { fragmentActivity.defaultViewModelCreationExtras }
            ).value
        }
    }

    /**
     * Always returns false, so touches are never consumed here.
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    fun initAIDisplayEffectView() {
        mAIDisplayEffect =
            if (ServicePackageManager.hasAiServicePackage()) 1 else 0
        val showAIDisplayEffect: Int = mAIDisplayEffect
        updateIvAiEffectIcon()
        if (showAIDisplayEffect != 0) {
            val today: String = SystemUtils.formatTime2Day(System.currentTimeMillis())
            // The icon appears at most once per day on a delay. The first call on a new day stores
            // the date and shows it after 500 ms. Later calls that day hide the button and show
            // the icon at once.
            if (getPreferences().getString(
                    "preferences_ai_display_effect_today",
                    "0"
                ) != today
            ) {
                getPreferences().putString(
                    "preferences_ai_display_effect_today",
                    today
                ).commit()
                viewBinding.root.postDelayed({
                    viewBinding.ivAiEffect.visibility = View.VISIBLE
                }, 500)
            } else {
                viewBinding.btAiDisplayeffect.visibility = View.GONE
                viewBinding.ivAiEffect.visibility = View.VISIBLE
            }
        } else {
            viewBinding.btAiDisplayeffect.visibility = View.GONE
            viewBinding.ivAiEffect.visibility = View.GONE
        }
        viewBinding.ivAiEffect.setOnClickListener {
            showAiDisplayEffect()
        }
    }

    private fun showAiDisplayEffect() {

    }

    fun handleAddMealClick() {
        Logger.info("MultiChannelLiveFragment", "user_click \u52a0\u9910\u6309\u94ae\u70b9\u51fb")
        // A repeated tap during a meal shows the occupied message and does not call handleAddMeal.
        // This method never changes the flag.
        if (isAddMealInProgress) {
            Logger.warn(
                "MultiChannelLiveFragment",
                "user_click \u52a0\u9910\u6b63\u5728\u8fdb\u884c\u4e2d\uff0c\u663e\u793a\u5fd9\u788c\u63d0\u793a"
            )
            showSuccessToast(getString(R.string.feeder_error_food_occupied))
            return
        }
        Logger.info("MultiChannelLiveFragment", "user_click \u5f00\u59cb\u6267\u884c\u52a0\u9910")
        handleAddMeal()
    }

    private fun updatePlayerBitrate() {
        // The next tick is queued one second ahead before the bitrate is read, so the refresh
        // keeps going even when controller or its bitrate is null.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYER_BITRATE, 1000)
        controller?.getPlayerBitrate()?.let { bitrate ->
            // player bitrate
            Logger.info(
                "MultiChannelLiveFragment",
                "MultiChannelLiveFragment#updatePlayerBitrate- bitrate=$bitrate"
            )
            viewBinding.txtBitrate.setText(
                if (isBitrateVisible()) {
                    // Battery-light cameras always get blank text, in portrait and in landscape.
                    // The portrait label is also blanked when isBitrateVisible() is false, but the
                    // landscape label ignores that check.
                    if (mCameraInfo?.isBatteryLight == true) {
                        ""
                    } else {
                        bitrate
                    }
                } else {
                    ""
                }
            )
            viewBinding.layoutPlayerArea.txtBitrateLand.setText(
                if (mCameraInfo?.isBatteryLight == true) {
                    ""
                } else {
                    bitrate
                }
            )
        }
    }

    private fun updatePlayerBitrateVisible() {
        // If the view model or its playing state is null, both labels keep their previous
        // visibility.
        val isPlaying = viewModel?.playingState?.value ?: return
        viewBinding.txtBitrate.isVisible = isPlaying
        viewBinding.layoutPlayerArea.txtBitrateLand.isVisible = isPlaying
    }

    private fun updateSignalView(signal: Int) {
        // update signal view visible
        updateSignalViewStatus()
        // update signal view
        controller?.landImgSignal?.setImageLevel(signal)
        viewBinding.imgSignal.setImageLevel(signal)
    }

    private fun updateSignalViewStatus() {
        // Landscape always marks the icon selected. In portrait, gun-ball cameras follow
        // bottomFragState (false while unknown), and every other camera is selected.
        val visible = (
                isLand() ||
                        if (mCameraInfo?.isGunBall == true) viewModel?.bottomFragState?.value ?: false
                        else true
                )
        controller?.landImgSignal?.isSelected = visible
        viewBinding.imgSignal.isSelected = visible

        val isPlaying = viewModel?.playingState?.value ?: false
        val isLiveState = viewModel?.isLive ?: false
        val isSupport = mCameraInfo?.isBatteryPowered() == true
                || mCameraInfo?.isLowPower() == true
                || mCameraInfo?.isSupportBattery == true
                || mCameraInfo?.supportsAliveUpload() == true

        // The landscape and portrait icons use opposite isLand() checks, so at most one signal
        // icon is visible at a time.
        controller?.landImgSignal?.isVisible =
            isSupport && isLand() && isLiveState && isPlaying
        viewBinding.imgSignal.isVisible = isSupport && !isLand() && isLiveState && isPlaying
    }

    override fun cellLow(cameraInfo: CameraInfo, info: MessageDoorbellActive?) {
        // Events for other devices are ignored. The != true check also rejects every event while
        // mCameraInfo is null.
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.emitBy(cameraInfo.batteryInfo)
    }

    override fun cellFull(cameraInfo: CameraInfo, info: MessageDoorbellActive?) {
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.emitBy(cameraInfo.batteryInfo)
    }

    override fun batteryStatusChange(
        event: CameraListener.CameraEvent?,
        cameraInfo: CameraInfo,
        info: MessageDoorbellActive?
    ) {
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.let { deviceBatteryInfo ->
            val batteryInfo = cameraInfo.batteryInfo
            Logger.info("MultiChannelLiveFragment", "batteryStatusChange11:$batteryInfo")
            deviceBatteryInfo.emitBy(batteryInfo)
        }
    }

    override fun downloadProgress(cameraInfo: CameraInfo?) {
        // A null cameraInfo never matches, so no progress is emitted for it.
        if (mCameraInfo?.isSameSrcId(cameraInfo?.srcId) != true) return
        viewModel?.playerStatusEvent?.emitBy(
            EventPair(
                PlayerStatus.Update,
                DownloadManager.getInstance().getDownloadTask(cameraInfo?.srcId).getProgress()
            )
        )
    }

    private fun updateTabsUI() {
        // Tabs share the screen width only when there are fewer than five. For example, 4 tabs on
        // a 1080 px screen get 270 px each. An empty list never reaches the division.
        if (mBottomTabs.size < 5) {
            mBottomTabs.forEach {
                it.setWidth(SystemUtils.getDeviceWidth(context) / mBottomTabs.size)
            }
        }
        viewBinding.tabsProgress.isVisible = mBottomTabs.size > 5
    }

    fun getPlayBackFrag(): MultiChannelPlayBackFrag? {
        return playBackFrag
    }

    fun isGestureNavigation(): Boolean {
        // With no activity, gesture navigation is reported as off.
        mActivity ?: return false
        val isMainOrTransitionalTouchAllowed =
            ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(mActivity!!))
        val isOverviewProxyEnabled =
            mActivity!!.window.decorView.systemUiVisibility and 0x00000002 != 0
        return !isMainOrTransitionalTouchAllowed && isOverviewProxyEnabled
    }

    override fun isCameraBusy(cameraInfo: CameraInfo?) {
    }

    override fun offByUpdate(srcId: String?, isOff: Boolean) {
        // The page closes only when this camera's srcId is reported off. A null srcId is ignored.
        if (srcId != null && srcId == mCameraInfo?.srcId && isOff) {
            activity?.finish()
        }
    }

    override fun getCameraListError(totalCount: Long) {
    }

    override fun offLineDevice(cameraInfo: CameraInfo?, isOff: Boolean) {
        if (mCameraInfo?.isSameSrcId(cameraInfo?.srcId) != true) return
        PlayerFlowLogger.deviceOffline(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId)
        viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OffLine)
    }

    override fun notifyDeviceChange(cameraInfos: List<CameraInfo>?, source: CameraDataSource?) {
        // Branch order matters. An AP-mode camera only refreshes its title and is never closed by
        // NOTEXIST. Private shares also stay open on NOTEXIST.
        if (mCameraInfo?.isApMode == true) {
            viewBinding.txtTitleName.text = mCameraInfo?.name
        } else if (source == CameraDataSource.NOTEXIST) {
            if (mCameraInfo?.isPrivateShare != true) {
                activity?.finish()
            }
        } else if (cameraInfos != null && cameraInfos.size == 1 && source == CameraDataSource.DB) {
            viewBinding.txtTitleName.text = mCameraInfo?.name
        } else if (source == CameraDataSource.CACHE) {
            updateBottomTabMenuState()
        } else if (source == CameraDataSource.SERVER) {
            val cameraInfo = mCameraInfo
            // The function group is rebuilt only when the server list contains the current camera
            // by equals().
            if (cameraInfo != null && cameraInfos?.contains(cameraInfo) == true) {
                initFunctionGroupViews()
            }
        }
    }

    override fun addDeviceError(p0: JSONObject?) {
    }

    override fun addDevice(p0: String?) {
    }

    override fun magicZoom(p0: CameraInfo?) {
    }

    fun onBackKeyClick() {
        onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        //返回到竖屏
        Logger.info("MultiChannelLiveFragment", "MultiChannelLiveFragment#onBackPressed- ${isLand()}")
        // Back in landscape switches to portrait instead of closing. Both paths return true, so
        // the event is always consumed.
        if (isLand()) {
            viewModel?.screenMode?.emitBy(ScreenMode.Portrait)
            return true
        }
        activity?.finish()
        return true
    }

    override fun onCameraMessage(
        eventType: CameraListener.CameraEvent?,
        `object`: Any?,
        map: MutableMap<String, String>?
    ) {
    }

}
