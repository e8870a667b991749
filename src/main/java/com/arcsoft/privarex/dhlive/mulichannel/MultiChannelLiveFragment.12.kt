package com.arcsoft.privarex.dhlive.mulichannel

import android.os.Handler
import android.os.Looper
import camera.dvcTempHumi
import camera.getLight
import camera.isPureSdCardDevice
import camera.isSameSrcId
import camera.isSdCardAbnormal
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.servicepackage.isCloudServiceNotAvailable
import com.arcsoft.privarex.utils.PlayerFlowLogger
import com.arcsoft.privarex.utils.UIApiUtils
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.privarex.utils.ex.isSettingSupport
import com.arcsoft.privarex.utils.ex.wifiLevel
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clsdk.common.Logger
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.XmppUpdateResponse
import java.util.ArrayList

class MultiChannelLiveFragment constructor(): HomeFragment(), DeviceCallback {

    private val mBottomTabs: ArrayList<TabItem> = ArrayList()
    lateinit var viewBinding: FragGunballLiveBinding
    private var controller: MultiChannelPlayerController? = null
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun onResume() {
        Logger.log(TAG, "$TAG#onResume")
        super.onResume()

        PlayerFlowLogger.multiFragmentResume(mCameraInfo?.srcId)

        isToAPSettings = false
        AppSetting.setLiveViewDeviceID(mCameraInfo?.srcId)
        viewBinding.txtTitleName.text = mCameraInfo?.getName(context, R.string.nvr_channel_title)
        var isFromAI = false

        var startTimeLine = -1L
        arguments?.let {
            isFromAI = it.getBoolean(".player_go_is_from_ai", false)
            startTimeLine = it.getLong(".EventStartTime", -1)
            Logger.log(TAG, "$TAG#onResume- mCameraInfo=$mCameraInfo, startTimeLine=$startTimeLine, isFromAI=$isFromAI")
            mCameraInfo?.let { ci->
                if((!isFromAI) && (ci.isCloudServiceNotAvailable() || ci.isG4IOTCamera() && !ci.isJuhuiyanSIMCardCompanyInfo()
                        && !ci.isPrivateShare)){
                    // Outside the AI entry, the event time is discarded when the device has no
                    // cloud service, or is a G4 IoT camera that is neither a Juhuiyan SIM card
                    // device nor privately shared. Live view then opens.
                    startTimeLine = -1L
                }
                Logger.log(TAG, "$TAG#onResume- startTimeLine=$startTimeLine")
                // A start time within the last 30 seconds, or in the future, is dropped so the
                // page opens live. For example, with now = 100000 ms, any start above 70000
                // becomes -1.
                if (startTimeLine > System.currentTimeMillis() -30 * 1000) {
                    startTimeLine = -1L
                }
            }
            // The key is removed after reading, so a later onResume does not jump to the same
            // event again.
            it.remove(".EventStartTime")
        }
        // Only a positive start time opens playback. In that case OnResume is not emitted to the
        // view model; the tab click and the controller's start time drive playback instead.
        if (startTimeLine > 0) {
            Logger.log(TAG, "$TAG#onResume- isFromAI=$isFromAI")
            val cameraInfo = if (isFromAI) mCameraInfo else null
            val fromAI = isFromAI && cameraInfo!=null && cameraInfo.isCloudServiceNotAvailable()
            // SD card playback is used for an AI entry on a device without cloud service, or for a
            // pure SD card device that is not a Juhuiyan SIM card device. Every other case falls
            // through to cloud playback.
            if ( fromAI || (mCameraInfo!=null && mCameraInfo!!.isPureSdCardDevice && !mCameraInfo.isJuhuiyanSIMCardCompanyInfo())) {
                Logger.log(TAG, "$TAG#onResume- isFromAI play sdcard")
                viewModel?.playBackSDCardMode = true
                viewModel?.live = false
                //set playback mode at BottomTabMenu.SdcardPlayback
                mBottomTabs.run {
                    find { it.tabMenu == BottomTabMenu.SdcardPlayback }?.let { bottomTab ->
                        onTabClick(bottomTab.tabMenu)
                    }
                }
                if(mCameraInfo!=null) {
                   // The controller receives the start time in this branch only when
                   // isSdCardAbnormal holds.
                   if(mCameraInfo!!.isSdCardAbnormal) {
                       controller?.startTimeLine = startTimeLine
                   }
                }
            } else {
                Logger.log(TAG, "$TAG#onResume- play cloud")
                viewModel?.playBackSDCardMode = false
                viewModel?.live = false
                //set playback mode at BottomTabMenu.CloudPlayback
                mBottomTabs.run {
                    find { it.tabMenu == BottomTabMenu.CloudPlayback }?.let { bottomTab ->
                        onTabClick(bottomTab.tabMenu)
                    }
                }
                controller?.startTimeLine = startTimeLine
            }
        }else {
            //send OnResume event to ViewModel
            Logger.log(TAG, "$TAG#onResume- emit OnResume")
            viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnResume)
        }

        var isGoPtz = false
        arguments?.let {
            isGoPtz = it.getBoolean(".player_go_ptz", false)
            Logger.log(TAG, "$TAG#onResume- isGoPtz=$isGoPtz")
            if(isGoPtz) {
                //set ptz page at BottomTabMenu.Ptz
                mBottomTabs.run {
                    find { it.tabMenu == BottomTabMenu.Ptz }?.let { bottomTab ->
                        onTabClick(bottomTab.tabMenu)
                    }
                }
            }
        }

        // This runs 300 ms later through the root view's queue, not mHandler, so the
        // removeCallbacksAndMessages call in onPause does not cancel it.
        viewBinding.root.postDelayed({ onResume(this) }, 300L)
        // Temperature and humidity polling starts only when the device's dvcTempHumi setting is
        // supported. onPause stops it.
        mCameraInfo?.let {
            it.takeIf {
                isSettingSupport(it.dvcTempHumi)
            }
        }?.let {
            TempHumiTask.startUpdateCameraTempHumi(arrayListOf(it))
        }
        updatePlayerBitrate()
        initAIDisplayEffectView()
    }

    override fun onPause() {
        Logger.log(TAG, "$TAG#onPause start")
        super.onPause()

        PlayerFlowLogger.multiFragmentPause(mCameraInfo?.srcId)
        AppSetting.setLiveViewDeviceID(null)
        Logger.log(TAG, "$TAG#onPause- getLastPlayerFrame start")
        // The last frame is requested before OnPause is emitted to the view model.
        controller?.getLastPlayerFrame()
        Logger.log(TAG, "$TAG#onPause- getLastPlayerFrame end")
        viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnPause)
        //temp hum stop
        TempHumiTask.stop()
        // Clears every pending callback and message on mHandler so none runs while paused.
        mHandler.removeCallbacksAndMessages(null)

        Logger.log(TAG, "$TAG#onPause end")
    }

    override fun sleepOn(p0: CameraInfo?, active: MessageDoorbellActive?) {
        mCameraInfo?.run {
            // Device callbacks arrive for any device, so only events whose srcId matches the shown
            // camera are handled.
            if (isSameSrcId(p0?.srcId)) {
                PlayerFlowLogger.deviceSleep(
                    PlayerFlowLogger.PlayerType.MULTI,
                    mCameraInfo?.srcId
                )
            }
        }
    }

    override fun updateAlarmStatus(p0: CameraInfo?, status: String) {
    }

    override fun removeDevice(p0: String?, p1: String?, isSharedRemoved: Boolean) {
        if(isSharedRemoved) {
            mCameraInfo?.run {
                if (isSameSrcId(p0)) {
                    val act = this@MultiChannelLiveFragment
                    // Tapping OK releases the player resources before leaving the page.
                    UIApiUtils.createAlertBuilder(act.activity)
                        .setMessage(R.string.sharing_relationship_has_been_terminated)
                        .setPositiveButton(R.string.common_btn_ok) { _, _ ->
                            controller?.releaseResource()
                            parentFragmentManager.popBackStack()
                        }
                        .create().show()
                }
            }
        }
    }

    override fun serviceChange(p0: CameraInfo?) {
    }

    override fun turnOffDevice(p0: CameraInfo?) {
        mCameraInfo?.run {
            if (isSameSrcId(p0?.srcId)) {
                PlayerFlowLogger.deviceTurnOff(
                    PlayerFlowLogger.PlayerType.MULTI,
                    mCameraInfo?.srcId
                )
                viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.TurnOff)
                // A selected Switch tab means the device is off. Switch is shared state on
                // BottomTabMenu, so the adapter is refreshed to redraw it.
                BottomTabMenu.Switch.isSelected = true
                viewBinding.functionTabs.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun turnOnDevice(p0: CameraInfo?) {
        mCameraInfo?.run {
            if (isSameSrcId(p0?.srcId)) {
                PlayerFlowLogger.deviceTurnOn(
                    PlayerFlowLogger.PlayerType.MULTI,
                    mCameraInfo?.srcId
                )
                viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.TurnOn)
                BottomTabMenu.Switch.isSelected = false
                viewBinding.functionTabs.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun updatingCamera(p0: CameraInfo?, p1: XmppUpdateResponse?) {
    }

    override fun updatingLightStatus(p0: CameraInfo?, status: Int) {
        Logger.log(TAG, "updatingLightStatus is invoke  from message")
        Logger.log(TAG, "updatingLightStatus is invoke  from message, status is $status")
        BottomTabMenu.Light.run {
            Logger.log(TAG, "updatingLightStatus is invoke  from message, BottomTabMenu.Light.imageLevel is $imageLevel")
            // An unchanged level returns early, skipping the redraw.
            if(status == imageLevel) return
            imageLevel = status
            p0?.let {
                // The new level is also written into the camera's light setting as a string.
                it.getLight()?.apply {
                    value = "$status"
                }
            }
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()
        }
    }

    override fun updatingStatus(p0: CameraInfo?, status: Int) {
    }

    override fun updateSubDeviceCount(srcId: String?, count: Int) {
    }

    override fun wifiSignalChange(p0: CameraInfo, active: MessageDoorbellActive?) {
        mCameraInfo?.run {
            if (isSameSrcId(p0.srcId)) {
                viewModel?.deviceSignalLevel?.emitBy(p0.wifiLevel)
            }
        }
    }

    var playBackFrag: MultiChannelPlayBackFrag?= null
    private var isToAPSettings: Boolean = false
    var percentage: Float= 0F
    private var mAIDisplayEffect = AIDisplayEffectType.OFF
    companion object {
        private const val TAG = "MultiChannelLiveFragment"
    }

    fun setMAIDisplayEffect(mAIDisplayEffect: Int) {
        this.mAIDisplayEffect = mAIDisplayEffect
    }

    fun updateIvAiEffectIcon() {
        // Only 1 shows the animated "on" effect; any other value shows the static "off" image.
        if(mAIDisplayEffect==1) {
            //画面上显示 AI已开启显示效果图
            com.bumptech.glide.Glide.with(this@MultiChannelLiveFragment).asGif().load(R.mipmap.ai_display_effect_vertical_on).into(viewBinding.ivAiEffect)
        }else {
            //画面上显示 AI未显示效果
            viewBinding.ivAiEffect.setImageResource(R.mipmap.ai_display_effect_vertical_off)
        }
    }
}
