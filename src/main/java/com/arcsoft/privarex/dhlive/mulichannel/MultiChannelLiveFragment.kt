package com.arcsoft.privarex.dhlive.mulichannel

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.ptzTask.GetVideoDetailsTask
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.network.NetworkManager
import com.arcsoft.privarex.utils.ClickNotifier
import com.arcsoft.privarex.utils.WeakHandler
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.widget.NewTimeline
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import device.getBatteryInfo
import device.isFourG
import device.supportsAliveUpload
import kotlinx.coroutines.flow.filter

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    private var mClickNotifier: ClickNotifier? = null

    private var mTimeline: NewTimeline? = null

    private var mGetVideoDetailsTask: GetVideoDetailsTask? = null
    private lateinit var viewBinding: FragGunballLiveBinding

    /**
     * LinkedHashMap keeps the insertion order shown. DeviceMessage.ON maps to a different value
     * here than in lightHashMap.
     */
    private val nightVisionHashMap by lazy {
        return@lazy LinkedHashMap<String, Int>(3).apply {
            put(DeviceMessage.NONE, CameraFeatures.NVT_OFF)
            put(DeviceMessage.INFRARED, CameraFeatures.NVT_IR)
            put(DeviceMessage.ON, CameraFeatures.NVT_ON)
        }
    }

    private val lightHashMap by lazy {
        return@lazy LinkedHashMap<String, Int>(3).apply {
            put(DeviceMessage.AUTO, CameraFeatures.AUTO)
            put(DeviceMessage.ON, CameraFeatures.ALWAYS_ON)
            put(DeviceMessage.OFF, CameraFeatures.ALWAYS_OFF)
        }
    }

    companion object {
        const val TAG = "MultiChannelLiveFragment"
        const val FLOW_TYPE_OVERLAPPING = 0
        const val FLOW_TYPE_LINEAR = 1
    }

    /**
     * Lazy caches the first result, including null. Reading this before the fragment has an
     * activity, or when the extra is absent, leaves it null for good.
     */
    val mCameraInfo: CameraInfo? by lazy {
        return@lazy activity?.intent?.getParcelableExtra<CameraInfo>(
            DmFragment.ARGUMENT_CAMERA_INFO)
    }

    private val preferences by lazy {
        return@lazy GlobalConfig.dhLivePreferences()
    }

    private var mAIDisplayEffect = 0
    /**
     * Scoped to this fragment, so the view model is shared only within this fragment's lifetime.
     */
    val viewModel: MultiChannelLiveViewModel? by lazy {
        return@lazy ViewModelProvider(this).get(MultiChannelLiveViewModel::class.java)
    }

    var isAddMealInProgress: Boolean = false

    private var promptFormatSDCardDialog: PromptFormatSDCardDialog? = null

    private val mBottomTabs = ArrayList<TabItem>()
    private val mBottomTabMenuList = ArrayList<BottomTabMenu>()
    private val MSG_UPDATE_PLAYER_BITRATE: Int = 1001
    private val MSG_HIDE_CONTROLLER_BAR: Int = 1002
    /**
     * Every message returns true, including unmatched ones, so none falls through to a default
     * handler.
     */
    private val mHandlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            MSG_UPDATE_PLAYER_BITRATE -> {
                // Reschedules itself every 1000 ms, so once started it repeats until the message
                // is removed from mHandler.
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYER_BITRATE, 1000)
            }
            AudioLiveService.MSG_START_AUDIO_TALK,
            AudioLiveService.MSG_START_AUDIO_TALK_FAILED -> {
                showAudioTalkStyle(true)
            }
            AudioLiveService.MSG_STOP_AUDIO_TALK,
            AudioLiveService.MSG_TALK_PLAY_FAILED -> {
                showAudioTalkStyle(false)
            }
            MSG_HIDE_CONTROLLER_BAR -> {
                hideLandControl()
            }
            Constant.HANDLER_MESSAGE_REMOVE_CAMERA -> {
                notifyErrorMessage(getString(R.string.device_have_remove),
                    android.R.drawable.ic_dialog_alert)
            }
        }
        return@Callback true
    }
    private val mHandler: Handler = WeakHandler(mHandlerCallback)
    private val networkListener = NetworkManager.INetworkStatusListener { isConnected ->
        Logger.i(TAG, "network status changed, connected=$isConnected")
    }
    private val originSort = ArrayList<BottomTabMenu>()

    private var percentage = 0.00f

    protected var mAudioTalkAnimation: AnimationDrawable? = null

    private var isGroupItemEnabled: Boolean = false

    private var tempHumiViewBinderPort: LiveTempHumiViewBinder? = null
    private var tempHumiViewBinderLand: LiveTempHumiViewBinder? = null

    private var flowType = 0

    /**
     * originSort records every call, duplicates included, while mBottomTabMenuList holds each menu
     * only once.
     */
    private fun addMenu(menu: BottomTabMenu) {
        originSort.add(menu)
        if (!mBottomTabMenuList.contains(menu)) {
            mBottomTabMenuList.add(menu)
        }
    }

    protected var playBackFrag: MultiChannelPlayBackFrag? = null

    private fun bindDeviceStatus() {
        Logger.d(TAG, "${TAG}#bindDeviceStatus- is4G=${mCameraInfo?.isFourG()}")

        // With no camera info, nothing is bound, not even the signal view.
        mCameraInfo?.let {

            initSignalView()

            if (it.isFourG() || it.supportsAliveUpload()) {

                // Negative levels never reach updateSignalView.
                viewModel?.deviceSignalLevel?.filter { level -> level >= 0 }?.collect(lifecycleScope) {
                    Logger.d(TAG, "${TAG}#bindDeviceStatus- device4GSignal=${it}")
                    updateSignalView(it)
                }
            }
            if (it.supportsAliveUpload()) {
                viewModel?.deviceBatteryInfo?.collect(lifecycleScope) {
                    if (it != null) {
                        Logger.i(TAG, "batteryStatusChange updateBatteryView")
                        updateBatteryView(it)
                    }

                }
                // Applies the camera's current battery info right away as well as on each
                // emission. Null info is skipped on both paths.
                it.getBatteryInfo()?.let { info ->
                    updateBatteryView(info)
                }
            }
            DeviceEventDispatcher.collectDeviceStatus(it.srcId, this) { state ->
                //根据不同的设置展示不同的温湿度配置
                val canShow = canShowTempHumi(state)
                // At most one binder is visible, chosen by orientation. Both are hidden when
                // canShow is false.
                tempHumiViewBinderPort?.setVisible(canShow && (!isLand()))
                tempHumiViewBinderLand?.setVisible(canShow && (isLand()))

            }

        }

    }
    var controller: MultiChannelPlayerController? = null
    private var isToAPSettings = false
}
