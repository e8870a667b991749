/*
 * Runs the live and playback preview screen for one camera. onCreate resolves the camera from the
 * fragment arguments and builds a PlayerFunctionController, which must exist before onCreateView.
 * onCreateView then wires several presenters that share one activity-scoped LivePreviewViewModel,
 * and the arguments decide the start time and whether playback comes from the cloud or the SD
 * card. Device, network and EventBus callbacks are forwarded to the controller only when they
 * match this camera's source id. The fragment also reshapes the header and player layout on
 * rotation, shows SD card format prompts backed by per-device stored flags, and runs a once-a-day
 * AI display effect animation.
 */
package com.arcsoft.closeli.dhlive

import com.arcsoft.privarex.dhlive.presenter.LiveLocationPresenter
import com.arcsoft.closeli.aplink.WelroVoListActivity
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.closeli.rn.pages.RnSOSActivity
import com.arcsoft.closeli.database.PtzFavoriteManager
import analytics.EventTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import cloud.CloudManager
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.R
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.closeli.databinding.FragmentLiveBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.PlayerInPlayerActivity
import com.arcsoft.privarex.dhlive.animator.AIDisplayEffectViewAnimator
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.controller.PlayBackMode
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.dhlive.presenter.LiveBottomFunctionUIPresenter
import com.arcsoft.closeli.dhlive.presenter.LiveFunctionUIPresenter
import com.arcsoft.closeli.dhlive.presenter.LivePlayerPresent
import com.arcsoft.privarex.dhlive.presenter.LiveServiceUIPresenter
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhmain2.family.FamilyGroupActivity
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.closeli.eventbus.DataChangedEvent
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.fulllink.model.CLGPDeviceProperty
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.servicepackage.hasServicePackage
import com.arcsoft.closeli.servicepackage.getSosServiceValid
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.closeli.utils.ClickNotifier
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.arcsoft.closeli.utils.ex.switchAPHotspot
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.clearNetworkBind
import com.arcsoft.closeli.utils.ex.isChineseCharacters
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.DownloadManager
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v3.clsdk.model.SdcardStatusInfo
import app.device.CameraInfoUtils
import app.device.getDvcTempHumi
import app.device.isGunBall
import app.device.isSameSrcId
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself as a controller callback in initCameraConfig, and as a NetworkManager listener
 * and EventBus subscriber in onCreate. onDestroy removes the last two.
 */
class LiveFragment : BaseLiveFragment() {
    val TAG = "LiveFragment"

    companion object {
        /**
         * Request code used by goToPurchaseActivity. onActivityResult matches on it and closes the
         * host activity only after a reported successful purchase.
         */
        const val REQ_SDCARD_PURCHASE = 3000

        /**
         * Builds the per-device preference key for the "format prompt answered" flag. For example,
         * srcId "abc" gives "SDCardFormatErrorFlag_abc". Once the flag is true,
         * showPromptFormatSDCardDialog returns early for that device.
         */
        fun getSDCardFormatErrorFlagKey(srcId: String): String {
            return "SDCardFormatErrorFlag_${srcId}"
        }

        /**
         * A privately shared camera hides the icon and stops. When the user has not selected US,
         * it returns before touching visibility, so the icon keeps whatever visibility it already
         * had. Otherwise the icon is shown with the valid or invalid image.
         */
        fun setSosIcon(context: Context, cameraInfo: CameraInfo?, deviceId: String, ivSos: ImageView) {
            if (cameraInfo?.isPrivateShare == true) {
                ivSos.visibility = View.GONE
                return
            } else if (!AppCountryManager.isUserSelectUS()){
                return
            }
            ivSos.visibility = View.VISIBLE
            if (cameraInfo?.getSosServiceValid() == true) {
                ivSos.setImageResource(R.mipmap.icon_sos_valid)
            } else {
                ivSos.setImageResource(R.mipmap.icon_sos_invalid)
            }

            // Validity is checked again at click time, so the click follows the current service
            // state rather than the state when the icon was drawn. The loop runs the body only for
            // the entry whose id equals the SOS id.
            ivSos.setOnClickListener {
                ServicePackageType.entries.forEach { type ->
                    if (type.id == ServicePackageType.SOS.id) {
                        try {
                            if (cameraInfo?.getSosServiceValid() == true) {
                                RnSOSActivity.openPage(context, deviceId)
                            } else {
                                // Without a valid SOS service, opens that service type's H5 page
                                // on whatever activity is on top, not necessarily this fragment's
                                // host.
                                type.gotoH5ServicePage?.invoke(ActivityUtils.getTopActivity(), deviceId, 62)
                            }
                        } catch (e: Throwable) {
                            // Any failure to open either page is printed and swallowed, so a click
                            // never crashes the screen.
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreateView. Any method that reaches it earlier, or after a failed early
     * return, throws because it is still uninitialised.
     */
    internal lateinit var viewBinding: FragmentLiveBinding

    /**
     * Resolved from the host activity's viewModels, so the presenters built in initViews see the
     * same instance. If first read while detached, lazy caches the null for the fragment's whole
     * life.
     */
    internal val viewModel: LivePreviewViewModel? by lazy {
        activity?.let {
            it.viewModels<LivePreviewViewModel>().value
        }
    }

    /**
     * Encrypted store named "GeneralInfo". It holds the per-device SD card prompt flags and the
     * day marker for the AI display effect animation.
     */
    private val preferences by lazy {
        EncryptPreference.getInstance(mContext.applicationContext, "GeneralInfo")
    }

    /**
     * Pending timer that hides smartFilteringGuide, or null when none is pending.
     * onTimelineScrolling starts one only when it is null; onTimelineScrollEnd cancels and
     * replaces it.
     */
    var job: Job? = null

    /**
     * Set once in initCameraConfig. When it is null the activity is finished, and most later
     * methods do nothing.
     */
    var mCameraInfo: CameraInfo? = null
    /**
     * Read from arguments in initViews. When true, back press in landscape finishes the activity
     * instead of rotating back to portrait.
     */
    private var isLandFromNVR = false

    /**
     * Created on the first onPopupMap and reused afterwards. onScreenChanged dismisses it on every
     * rotation.
     */
    private var locationPresenter: LiveLocationPresenter? = null

    private var needResetHeight = false

    /**
     * Blocks a second AP settings launch from repeated taps. onResume clears it once the user
     * returns.
     */
    private var isToAPSettings = false

    /**
     * The single SD card dialog currently held. Both dialog variants check and assign it, so only
     * one of them shows at a time.
     */
    internal var promptFormatSDCardDialog: PromptFormatSDCardDialog? = null

    /**
     * Exists only when a camera was found in onCreateView. updateTitleBar shows it only in
     * landscape.
     */
    private var tempHumiViewBinder: LiveTempHumiViewBinder? = null

    var mLivePlayerPresenter: LivePlayerPresent? = null
    var mPlayerFunctionController: PlayerFunctionController? = null

    /**
     * Passed to onPlayerPause in onPause. It is true when leaving for a low-power device's
     * settings, notification settings or SIM screen, and onResume resets it.
     */
    private var toSetting = false

    /**
     * Title taps are fed in only for one hardware solution (see onAIChannelTitleClick). When the
     * notifier fires, it toggles the controller's video details overlay.
     */
    private val mClickNotifier: ClickNotifier by lazy {
        ClickNotifier(10, 5_000) {
            mPlayerFunctionController?.onToggleVideoDetailsInfo()
        }
    }

    /**
     * Recomputed from the AI package state in initAIDisplayEffectView on every resume, and flipped
     * by setDisplayEffect.
     */
    var mAIDisplayEffect = 0 //0 = 关闭 ， 1 = 开启 不存数据库

    /**
     * Passed on to the AP settings screen. In AP mode, notifyDeviceChange uses it as the title
     * when useRemoteDeviceName is true.
     */
    var deviceNameFromIntent: String? = null
    var useRemoteDeviceName = false
    /**
     * A non-empty ".AP_KEY3" selects the AP device manager, which looks up by source id only.
     * Otherwise the device list is searched by source id and channel, and a missing channel falls
     * back to Integer.MIN_VALUE.
     */
    private fun initCameraConfig() {
        Logger.debug(TAG, "initCameraConfig")
        deviceNameFromIntent = arguments?.getString(".devicename")
        useRemoteDeviceName = arguments?.getBoolean(".useRemoteDeviceName", false) ?: false
        val deviceID = arguments?.getString(".AP_KEY3")
        val deviceSrcId = arguments?.getString(".src")
        val deviceChannel = arguments?.getInt(".CHANNEL_NO", Integer.MIN_VALUE) ?: Integer.MIN_VALUE
        mCameraInfo = if (!TextUtils.isEmpty(deviceID)) {
            APDevicesManager.getInstance().findDevice(deviceSrcId)
        } else {
            DeviceListManager.getInstance().findCamera(deviceSrcId, deviceChannel)
        }

        // No camera means nothing on this screen can work, so the host activity is closed.
        if (mCameraInfo == null) {
            activity?.finish()
            return
        }

        // The controller is only built when the shared view model resolved. This fragment
        // registers as its callback, so controller events reach the go-to and onScreenChanged
        // overrides.
        mCameraInfo?.let {
            viewModel?.let { viewModel ->
                PlayerFunctionController(it, viewModel).apply {
                    addPlayerFunctionCallback(this@LiveFragment)
                    mPlayerFunctionController = this
                }
            }
        }

        // The timeline needs the activity, so it is set up here rather than in a view-bound
        // method.
        activity?.let { mPlayerFunctionController?.initTimeline(it) }

        // Fisheye cameras get a black status bar, which matches the dark header that
        // updateTitleBar picks for them.
        ScreenUtils.setWindowStatusBarColor(activity,
            if (mCameraInfo?.isFishEyeCamera == true) R.color.clr_black else R.color.clr_white)

    }

    /**
     * Builds the screen. It returns early without presenters when there is no activity or camera,
     * so callers of mLivePlayerPresenter must allow null.
     */
    private fun initViews() {
        viewBinding.apply {
            if (activity == null || mCameraInfo == null) {
                return
            }

            ivBack.setOnClickListener {
                onBackPressed()
            }

            btnSettings.onClick { onSettingPress() }
            // Fisheye and gun-ball cameras use the alternate settings icon, matching their dark
            // title bar.
            btnSettings.setImageResource(if (mCameraInfo?.isFishEyeCamera == true || mCameraInfo?.isGunBall == true) R.drawable.ico_setting_fisheye else  R.drawable.ico_setting)

            // Shared-in cameras get a trailing drawable on the title, spaced 6 dp from the text.
            if (mCameraInfo?.isPrivateShare == true) {
                txtTitleName.compoundDrawablePadding = SizeUtils.dp2px(6f)
                txtTitleName.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ResourcesCompat.getDrawable(resources, R.mipmap.icn_live_title_from_share, null),
                    null
                )
            }

            // In the initial portrait layout, the player starts one title bar height below the
            // top. setUpPlayerViewParams and updatePortraitViewHeight later replace this
            // constraint.
            mCameraInfo?.let { cameraInfo ->
                updateUpdateRedHot(cameraInfo, false)
                (flPlayerArea.layoutParams as ConstraintLayout.LayoutParams).let { playerViewLayoutParams ->
                    playerViewLayoutParams.topMargin =
                        resources.getDimension(R.dimen.titleBar_height).toInt()
                    flPlayerArea.layoutParams = playerViewLayoutParams
                }

                txtTitleName.text = cameraInfo.getName(context, R.string.nvr_channel_title)
                // Title taps serve as the trigger for the net-check overlay and the hidden video
                // details toggle.
                txtTitleName.onClick { onAIChannelTitleClick(cameraInfo) }

                // 0.5625 is 9/16, so the player is laid out 16:9. setUpPlayerViewParams turns it
                // into the ratio string "w,0.5625".
                setUpPlayerViewParams(0.5625f)
            }
            // Runs after the camera checks, so the header colours match the camera type and the
            // controller's orientation.
            updateTitleBar()

            // use same viewModel instance.
            activity?.let { activity ->
                mCameraInfo?.let { cameraInfo ->
                    activity.viewModels<LivePreviewViewModel>().value.let { vm ->

                        vm.hasCloudServiceWhenFirstEnterLive = cameraInfo.hasAvailableCloudService()

                        // Built first because its statusViewBinder is passed into
                        // LivePlayerPresent below. Its trailing lambda routes the SIM switch to
                        // onSimCardSwitchClick.
                        val functionUIPresenter = LiveFunctionUIPresenter(
                            activity,
                            vm,
                            cameraInfo,
                            flPlayerFunctionArea,
                            mPlayerFunctionController,
                            lifecycleScope
                        ) {
                            onSimCardSwitchClick()
                        }

                        // Kept in mLivePlayerPresenter for the display effect, touch dispatch, net
                        // check and location popup.
                        val livePlayerPresenter = LivePlayerPresent(
                            activity,
                            lifecycleScope,
                            vm,
                            cameraInfo,
                            flPlayerArea,
                            flPlayerFunctionArea,
                            functionUIPresenter.statusViewBinder,
                            mPlayerFunctionController,
                        ).also { mLivePlayerPresenter = it }

                        // Bound to the activity's lifecycleScope rather than the fragment's, so it
                        // lives as long as the host activity.
                        LiveServiceUIPresenter(
                            activity,
                            cameraInfo,
                            flPlayerServiceArea,
                            mPlayerFunctionController
                        ).bindLifecycle(
                            activity.lifecycleScope
                        )

                        // Not stored. It gets the player presenter so bottom actions can drive
                        // playback.
                        LiveBottomFunctionUIPresenter(
                            activity,
                            vm,
                            cameraInfo,
                            flFunctionArea,
                            livePlayerPresenter,
                            mPlayerFunctionController
                        )

                    }

                }
            }


            arguments?.run {
                val isFromWakeup = getBoolean(".OpenDoorbellWakeup", false)
                val isFromNotification = getInt(".startresult", -1) == 1
                isLandFromNVR = getBoolean(".SCREEN_LANDSCAPE_FROMNVR", false)
                // The screen always starts in portrait, whatever the launch source. Landscape is
                // only entered through onFullScreen.
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                val isFromAI = getBoolean(".player_go_is_from_ai", false)
                // -1 means "no playback start"; the checks below reset it to -1 in several cases.
                var startTimeLine = getLong(".EventStartTime", -1)
                Logger.debug(
                    TAG,
                    "LiveFragment#initViews- mCameraInfo=$mCameraInfo, isFromWakeup=$isFromWakeup, isFromNotification=$isFromNotification, startTimeLine=$startTimeLine, isFromAI=$isFromAI"
                )

                mCameraInfo?.let { cameraInfo ->
                    val playMode = getInt(".PlayMode", 1)
                    val fromNvr = getBoolean(".FROM_NVR", false)

                    // For NVR launches, the start time is dropped when cloud service is
                    // unavailable and playMode is 1. For other launches, it is kept only when
                    // opened from AI, or when cloud service exists and the camera is not a G4 IoT
                    // camera or is privately shared. Example: an owned G4 IoT camera with cloud
                    // service, opened without AI, loses its start time.
                    if (if (fromNvr) {
                        cameraInfo.isCloudServiceNotAvailable() && playMode == 1
                    } else (isFromAI || (!cameraInfo.isCloudServiceNotAvailable() && (!cameraInfo.isG4IOTCamera || cameraInfo.isPrivateShare)))
                        .not()) {
                        startTimeLine = -1
                    }
                    Logger.debug(
                        TAG,
                        "LiveFragment#initViews- playMode=$playMode,fromNvr=$fromNvr, startTimeLine=$startTimeLine"
                    )

                    // playMode 2 selects SD card playback and any other value selects cloud. The
                    // default is 1.
                    viewModel?.setPlayBackSDCardMode(playMode == 2)

                    // Start times later than 30 s before now (30 * 1000 ms), including future
                    // ones, fall back to live. Example: now = 100000 ms and start = 80000 gives
                    // 80000 > 70000, so the start becomes -1.
                    if (startTimeLine > System.currentTimeMillis() - 30 * 1000) {
                        startTimeLine = -1
                    }
                    // Only a surviving positive start time picks a source. AI launches without
                    // cloud service are forced to the SD card whatever playMode says.
                    if (startTimeLine > 0) {
                        Logger.debug(TAG, "LiveFragment#initViews- isFromAI=$isFromAI")
                        if (isFromAI && cameraInfo.isCloudServiceNotAvailable()) {
                            Logger.debug(TAG, "LiveFragment#initViews- isFromAI play sdcard")
                            viewModel?.setPlayBackSDCardMode(true)
                            mPlayerFunctionController?.playBackMode?.emitBy(PlayBackMode.SDCARD)
                        } else {
                            Logger.debug(TAG, "LiveFragment#initViews- play cloud")
                            viewModel?.setPlayBackSDCardMode(false)
                            val playbackMode =
                                if (playMode == 1) PlayBackMode.CLOUD else PlayBackMode.SDCARD
                            Logger.debug(
                                TAG,
                                "LiveFragment#initViews- emit playbackMode=$playbackMode"
                            )
                            mPlayerFunctionController?.playBackMode?.emitBy(playbackMode)
                        }
                    }
                }
                // Always called, so the controller receives either a playback start or -1.
                mPlayerFunctionController?.setStartTimeLine(startTimeLine)
            }


            arguments?.run {
                val isGoPtz = getBoolean(".player_go_ptz", false)
                Logger.debug(
                    TAG, "LiveFragment#initViews- isGoPtz=$isGoPtz"
                )
                // Emitted even when false, so the controller always gets a value for the PTZ tab.
                mPlayerFunctionController?.goPtzTab?.emitBy(isGoPtz)
            }

            // Chinese UI text gets 10 sp and other languages 9 sp for the guide.
            smartFilteringGuide.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                if (isChineseCharacters()) {
                    10f
                } else {
                    9f
                }
            )
            smartFilteringGuide.onClick {
                onSmartFilteringGuideClick()
            }

        }
    }

    /**
     * Adds the net-check view once when that debug setting is on. For one hardware solution, each
     * tap also counts toward the ClickNotifier.
     */
    private fun onAIChannelTitleClick(cameraInfo: CameraInfo) {
        if (AppSetting.collectIFrameNetCheck) {
            mLivePlayerPresenter?.netCheckManager?.apply {
                addViewIfNot()
            }
        }
        if (HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfo.dvbHWSP) == HardwareSolutionEnum.QuanZhi872) {
            mClickNotifier.onClick()
        }
    }

    /**
     * Logs the guide click with the camera's source id, or an empty id, then opens the
     * SmartFiltering H5 page for the camera.
     */
    private fun onSmartFilteringGuideClick() {
        CLGPManager.getInstance().send("eventLog",
            CLGPDeviceProperty(mCameraInfo?.srcId ?: ""),
            "CardStorage",
            "SmartFilteringGuide",
            "Event")

        mCameraInfo?.let { camera ->
            ServicePackageType.SmartFiltering.gotoH5ServicePage?.invoke(viewBinding.root.context, camera.srcId, 62)
        }
    }
    /**
     * AP cameras open ContentActivity with fragment type 7 and the intent's device name, once
     * until the next resume. Low-power cameras open DHSettingActivity directly and set toSetting,
     * so onPause passes true to the player. Other cameras use JumpUitl's settings intent with the
     * cloud token.
     */
    private fun onSettingPress() {
        val cameraInfo = mCameraInfo ?: return
        if (cameraInfo.isApMode) {
            if (isToAPSettings) {
                return
            }
            isToAPSettings = true
            val intent = Intent()
            intent.putExtra(".fragmentType", 7)
            intent.putExtra(".src", cameraInfo.srcId)
            intent.putExtra(".devicename", deviceNameFromIntent)
            intent.putExtra(".useRemoteDeviceName", useRemoteDeviceName)

            intent.setClass(mContext, ContentActivity::class.java)
            startActivity(intent)
            return
        }
        // The settings event is tracked only for non-AP cameras, because the AP branch returns
        // first.
        EventTracker.getInstance().onEvent(mContext, "1_Video_CameraSettings")
        val createSettingIntent: Intent
        createSettingIntent =
            if (cameraInfo.isLowPower) {
                Intent().apply {
                    putExtra(".src", cameraInfo.srcId)
                    setClass(mContext, DHSettingActivity::class.java)
                    putExtra(".CHANNEL_NO", cameraInfo.channelNo)

                }.also {
                    toSetting = true
                }
            } else {
                JumpUitl.createSettingIntent(
                    mContext, cameraInfo.srcId,
                    CloudManager.getInstance().token,
                    cameraInfo.channelNo,
                )
            }
        startActivity(createSettingIntent)
    }

    /**
     * For one hardware solution, the format runs on IO in the fragment's scope and a toast shows
     * at once. This path returns before formatting ends and does not refresh the status. Otherwise
     * it shows a progress circle, formats and refreshes the SD card status on IO, and hides the
     * circle in finally, even on failure or cancellation. Callers dismiss their dialog only after
     * this returns.
     */
    internal suspend fun formatSDCard(viewModel: LivePreviewViewModel, cameraInfo: CameraInfo) {
        if (HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfo.dvbHWSP) == HardwareSolutionEnum.QuanZhi872) {
            lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                activity?.run {
                    cameraInfo.formatSDCard(this){}
                }
            }
            ToastUtils.showShort(R.string.formatting_sdcard_toast)
        } else {
            SystemUtils.showProgressCircle(mActivity)

            try {
                withContext(Dispatchers.IO) {
                    activity?.run {
                        cameraInfo.formatSDCard(this){}
                    }
                    viewModel.refreshSDCardStatus(cameraInfo)
                }
            } finally {
                SystemUtils.hideProgressCircle()
            }
        }
    }

    /**
     * Status 4 opens the format prompt. Otherwise, otherDocumentsFlag 1 opens the "other data"
     * dialog. A null info matches neither case, so nothing is shown.
     */
    internal fun onSdCardStatusRefresh(
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
        info: SdcardStatusInfo?,
    ) {
        if (info?.status == 4) {
            showPromptFormatSDCardDialog(viewModel, cameraInfo)
        } else if (info?.otherDocumentsFlag == 1) {
            showSDCardHasOtherDataDialog(viewModel, cameraInfo)
        }
    }

    /**
     * AP cameras skip all of this. Inside apply, lifecycleScope resolves to the activity's scope,
     * so the three independent IO requests are tied to the activity. A host that is not a
     * ComponentActivity gets no requests and no status collection.
     */
    private fun requestDeviceConfigAndStatus() {
        mCameraInfo?.run {
            if (isApMode) return@run
            (mActivity as? ComponentActivity)?.apply {
                lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                    viewModel?.initCameraSupportAndSetting(this@run)
                }
                lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                    viewModel?.initCameraSupportAndSettingV2(this@run)
                }
                lifecycleScope.launch(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
                    viewModel?.getSdcardEventCalendar(this@run)
                }

                // Each SD card status emission is handled on the main thread, because
                // onSdCardStatusRefresh shows dialogs.
                viewModel?.sdcardStatus?.collect(
                    lifecycleScope,
                    Dispatchers.IO
                ) {
                    withContext(Dispatchers.Main.immediate) {
                        viewModel?.let { vm ->
                            onSdCardStatusRefresh(vm, this@run, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Undoes the registrations made in onCreate. isRegistered is checked first, so there is no
     * unregister call when registration never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.removeListener(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        Logger.debug(
            TAG,
            "LiveFragment#onDestroy- isApMode=${mCameraInfo?.isApMode}, isDrivingRecorder=${mCameraInfo?.let { CameraInfoUtils.isDrivingRecorder(it) }}"
        )

        // 恢复网络设置
        mCameraInfo?.let { cameraInfo ->
            if (CameraInfoUtils.isDrivingRecorder(cameraInfo)) {
                // A standalone scope is used so the hotspot switch-off and network unbind are not
                // cancelled together with the fragment's own lifecycleScope, which is being torn
                // down.
                CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler).launch {
                    Logger.debug(TAG, "LiveFragment#onDestroy- switchAPHotspot false")
                    switchAPHotspot(cameraInfo, false)
                    clearNetworkBind()
                }
            }
        }

        mPlayerFunctionController?.onPlayerDestroy()

        // Drops the PTZ favourites cached for this device when the screen goes away.
        mCameraInfo?.let { cameraInfo ->
            PtzFavoriteManager.clearPtzInfo(cameraInfo.srcId)
        }
    }


    /**
     * Shared cameras, an already visible dialog and an already answered device all suppress the
     * prompt.
     */
    private fun showPromptFormatSDCardDialog(
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
    ) {
        if (cameraInfo.isPrivateShare) {
            return
        }
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        val sDCardFormatErrorFlagKey = getSDCardFormatErrorFlagKey(cameraInfo.srcId)
        if (preferences.getBoolean(sDCardFormatErrorFlagKey, false)) return
        // Both buttons store the flag and commit it, so the prompt is offered at most once per
        // device for as long as the preferences keep it.
        PromptFormatSDCardDialog(mActivity, cameraInfo).also { dialog ->
            dialog.setOnPositiveClickListener {
                preferences.putBoolean(sDCardFormatErrorFlagKey, true)
                preferences.commit()
                // The format runs in the dialog's own scope, and the dialog stays visible until
                // the format returns.
                dialog.lifecycleScope.launch {
                    formatSDCard(viewModel, cameraInfo)
                    dialog.dismiss()
                }
            }
            dialog.setOnNegativeClickListener {
                preferences.putBoolean(sDCardFormatErrorFlagKey, true)
                preferences.commit()
                dialog.cancel()
                // Cleared so the next status emission can show a dialog again. After the positive
                // path, the isShowing check already lets a new one through.
                promptFormatSDCardDialog = null
            }

            dialog.show()

            promptFormatSDCardDialog = dialog
        }
    }

    /**
     * Unlike the format prompt, no flag is stored, so this dialog can return on every emission
     * with otherDocumentsFlag 1 while no dialog is showing.
     */
    private fun showSDCardHasOtherDataDialog(
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
    ) {
        if (cameraInfo.isPrivateShare) {
            return
        }
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        // Reuses the format prompt layout, with the message swapped for the other-data hint.
        PromptFormatSDCardDialog(mActivity, cameraInfo) {
            it.tvMessage.text = getString(R.string.sdcard_other_data_hint)
        }.also { dialog ->
            dialog.setOnPositiveClickListener {
                dialog.lifecycleScope.launch {
                    formatSDCard(viewModel, cameraInfo)
                    dialog.dismiss()
                }
            }
            dialog.setOnNegativeClickListener {
                dialog.cancel()
                promptFormatSDCardDialog = null
            }

            dialog.show()

            promptFormatSDCardDialog = dialog
        }
    }

    /**
     * Opens the picture-in-picture player for this source, then reports MENU_PIP as enabled to the
     * controller. The base class runs first.
     */
    override fun goToPipActivity() {
        super.goToPipActivity()
        mCameraInfo?.run {
            startActivity(
                Intent(requireContext(), PlayerInPlayerActivity::class.java)
                    .putExtra(
                        ".src",
                        srcId
                    )
            )
        }
        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_PIP,
            true
        )
    }

    /**
     * Opens the album with type 902 and the AP mode flag, not a source id.
     */
    override fun goToLocalAlbumActivity() {
        startActivity(
            Intent(mContext, CloudAlbumActivity::class.java)
                .putExtra(".ALBUM_TYPE", 902)
                .putExtra(".IS_AP_MODE", mCameraInfo?.isApMode)
        )
    }

    override fun goToFamilyGroupActivity() {
        super.goToFamilyGroupActivity()
        mCameraInfo?.run {
            startActivity(
                Intent(activity, FamilyGroupActivity::class.java)
                    .putExtra(".src", srcId)
            )
        }
        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_FACE,
            true
        )
    }

    /**
     * The share intent carries source, channel and the cloud token.
     */
    override fun goToShareActivity() {
        mCameraInfo?.run {
            startActivity(
                JumpUitl.createShareIntent(
                    mContext,
                    srcId,
                    channelNo,
                    CloudManager.getInstance().token,
                )
            )
        }
        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_SHARE,
            true
        )
    }

    /**
     * Low-power cameras go straight to DHSettingActivity with ".TO_NOTIFY" and set toSetting. The
     * others use JumpUitl's notification settings intent. The click is logged before the launch.
     */
    override fun goToSettingNotifyActivity() {
        mCameraInfo?.run {
            val setNotifyIntent = if (isLowPower) {
                toSetting = true
                Intent()
                    .putExtra(".src", srcId)
                    .putExtra(".CHANNEL_NO", channelNo.toString())
                    .putExtra(".TO_NOTIFY", true)
                    .setClass(
                        mContext,
                        DHSettingActivity::class.java
                    )
            } else {
                JumpUitl.createSettingNotifyIntent(
                    mContext,
                    srcId, channelNo, CloudManager.getInstance().token
                )
            }
            CLGPManager.getInstance().send("eventLog",
                CLGPBaseProperty(0), "MessagePush", "MessagePushClick", "Event")
            startActivity(setNotifyIntent)
        }
        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_MESSAGE_NOTIFY,
            true
        )
    }

    /**
     * Opens the album with type 901 for this camera's source id.
     */
    override fun goToRecordedVideosActivity() {
        startActivity(Intent().apply {
            putExtra(".src", mCameraInfo?.srcId)
            putExtra(".ALBUM_TYPE", 901)
            setClass(mContext, CloudAlbumActivity::class.java)
        })

        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_CLOUD_ALBUM,
            true
        )
    }

    /**
     * Started for a result, so onActivityResult can react to a successful purchase.
     */
    override fun goToPurchaseActivity() {
        mCameraInfo?.run {
            startActivityForResult(
                Jump2PayUtil.createIntent(
                    mContext,
                    srcId,
                    channelNo,
                    0,
                ), REQ_SDCARD_PURCHASE
            )
        }
    }

    /**
     * Only a RESULT_OK that carries ".PURCHASE_SUCCESS" true closes the activity. Any other
     * request code goes to the base class only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_SDCARD_PURCHASE) {
            if (resultCode != Activity.RESULT_OK) return
            data?.let {
                if (it.getBooleanExtra(".PURCHASE_SUCCESS", false)) {
                    activity?.finish()
                }
            }
        }
    }

    fun onBackKeyClick() {
        onBackPressed()
    }

    /**
     * In landscape, unless the landscape came from an NVR, back only rotates to portrait.
     * Otherwise it calls getFramePlayerNotHardware and closes the activity. It always returns
     * true.
     */
    override fun onBackPressed(): Boolean {
        if (mPlayerFunctionController?.isLand() == true && !isLandFromNVR) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            mPlayerFunctionController?.getFramePlayerNotHardware()
            activity?.finish()
        }
        return true
    }

    /**
     * Forwards the new orientation to the controller and hides the update dot in landscape.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE).let { isLand ->
            mPlayerFunctionController?.onScreenChanged(isLand)
            updateUpdateRedHot(mCameraInfo, isLand)
        }
    }

    /**
     * Listeners are registered before initCameraConfig. The controller it builds must exist before
     * onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkManager.addListener(this)
        EventBus.getDefault().register(this)
        initCameraConfig()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The temperature and humidity binder is only built when a camera was found, so later uses
        // go through a null check.
        viewBinding = FragmentLiveBinding.inflate(layoutInflater, container, false).apply {
            mCameraInfo?.let {
                tempHumiViewBinder =
                    LiveTempHumiViewBinder(liveHeader.findViewById<View>(R.id.temperature_and_humidity), it)
            }
        }
        // Runs before the device event collector and the status requests, whose callbacks touch
        // the views and presenters it sets up.
        initViews()

        DeviceEventDispatcher.collectAllEvent(lifecycleScope, this)
        requestDeviceConfigAndStatus()

        setupSOSPackageListener()

        return viewBinding.root
    }

    /**
     * Keeps only refresh events for this camera's source id. Each one redraws the SOS icon, so a
     * newly bought package updates it.
     */
    private fun setupSOSPackageListener() {
        mCameraInfo?.let { cameraInfo ->
            ServicePackageManager.deviceServicePackageRefreshEvent
                .filter { it == cameraInfo.srcId }
                .collect(lifecycleScope) {
                    Logger.debug(TAG, "SOS package refresh for device: $it")
                    setSosIcon(mContext, cameraInfo, it, viewBinding.ivSos)
                }
        }
    }

    /**
     * Handles two event types and ignores the rest. The one logged as EVENT_CLOSE_PLAYER pauses
     * playback with false, unless the activity is already finishing. The one logged as
     * EVENT_CLOSE_PLAYER_ACTIVITY closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DataChangedEvent) {
        val type = event.eventType
        when (type) {
            10 -> {
                val isFinishing = activity?.isFinishing
                Logger.info(
                    TAG,
                    "receive eventbus : EVENT_CLOSE_PLAYER, isFinishing:$isFinishing"
                )
                if (activity != null && !activity!!.isFinishing) {
                    mPlayerFunctionController?.onPlayerPause(false)
                }
            }
            11 -> {
                Logger.info(TAG, "receive eventbus : EVENT_CLOSE_PLAYER_ACTIVITY")
                activity?.finish()
            }
        }
    }

    /**
     * Requests landscape and tells the controller directly, without waiting for
     * onConfigurationChanged. Any exception is logged instead of thrown.
     */
    override fun onFullScreen() {
        super.onFullScreen()
        try {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            mPlayerFunctionController?.onItemEnabled(
                LiveFunctionType.MENU_FULL_SCREEN,
                true
            )
            mPlayerFunctionController?.onScreenChanged(true)
            updateUpdateRedHot(mCameraInfo, true)
        } catch (e: Throwable) {
            Logger.error(TAG, "LiveFragment#onFullScreen- set full screen error", e)
        }
    }

    /**
     * Forwards the network state to the controller. An AP camera that loses its network also
     * returns to the AP list.
     */
    override fun onNetworkStatusChanged(isNetworkAvailable: Boolean) {
        super.onNetworkStatusChanged(isNetworkAvailable)
        if (isNetworkAvailable) {
            mPlayerFunctionController?.onNetworkReconnect()
        } else {
            mPlayerFunctionController?.onNetworkLost()
            // 断开网络时，推出预览界面回到AP列表
            if (mCameraInfo?.isApMode == true) {
                activity?.startActivity(
                    Intent(requireContext(), WelroVoListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                activity?.finish()
            }
        }
    }

    /**
     * Clears the global "currently viewed device" id set in onResume. It also pauses the player,
     * passing whether the user went to settings, and stops the temperature and humidity polling.
     */
    override fun onPause() {
        super.onPause()
        AppSetting.LiveViewDeviceID = null
        mPlayerFunctionController?.onPlayerPause(toSetting)

        TempHumiTask.stop()
    }

    /**
     * Needs a context and a player presenter. The location presenter is created once, and live
     * location starts only while the player is live.
     */
    override fun onPopupMap() {
        val context = context ?: return
        mLivePlayerPresenter?.let { livePlayerPresenter ->
            (locationPresenter ?: LiveLocationPresenter(
                context,
                viewBinding.flFunctionArea,
                this@LiveFragment,
                mCameraInfo!!
            ).also { locationPresenter = it })
                .apply {
                    show()
                    if (livePlayerPresenter.isLive) {
                        startLiveLocation()
                    }
                }
        }
        mPlayerFunctionController?.onItemEnabled(
            LiveFunctionType.MENU_LOCATION,
            true
        )
    }

    /**
     * Clears the navigation guards and publishes this device as the one being viewed. It refreshes
     * the title, since the name may have been changed in settings, and re-runs the AI effect
     * set-up on every resume.
     */
    override fun onResume() {
        super.onResume()

        isToAPSettings = false
        toSetting = false
        AppSetting.LiveViewDeviceID = mCameraInfo?.srcId
        mPlayerFunctionController?.onPlayerResume()
        viewBinding.txtTitleName.text = mCameraInfo?.getName(context, R.string.nvr_channel_title)

        /**
         * update temperature and humidity on top bar
         */
        mCameraInfo?.let {
            // Returns null when the device does not support the setting, so the next let does not
            // start polling.
            isSettingSupport(it.getDvcTempHumi).let { support ->
                if (support.not()) return@let null
                return@let it
            }

        }?.let {
            TempHumiTask.startUpdateCameraTempHumi(mutableListOf(it))
        }

        initAIDisplayEffectView()

    }

    /**
     * Landscape hides the bottom function area and makes the window fullscreen with no layout
     * limits. Portrait reverses this and uses a light status bar. Any open location popup is
     * dismissed either way, and the header height is recomputed last.
     */
    override fun onScreenChanged(land: Boolean) {
        super.onScreenChanged(land)
        updateTitleBar()
        viewBinding.apply {
            flFunctionArea.visibility = if (land) View.GONE else View.VISIBLE
            locationPresenter?.dismiss()

            if (land) {
                if (activity?.window != null) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    activity?.window?.decorView?.systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            )
                }
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                activity?.window?.decorView?.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        )

            }
        }

        updateHeaderHeight(land)
    }

    /**
     * Ignored while detached or finishing, because the layout params and requireActivity would not
     * be usable.
     */
    override fun setUpPlayerViewParams(aspectRatio: Float) {
        super.setUpPlayerViewParams(aspectRatio)
        if (!isAdded || activity == null || requireActivity().isFinishing) {
            return
        }

        val cameraInfo = mCameraInfo
        // Gun-ball cameras are always square ("w,1:1"). Others use the given ratio, such as
        // "w,0.5625" for 0.5625.
        val deviceRatio = if (cameraInfo?.isGunBall == true) "w,1:1" else "w,$aspectRatio"
        val playerViewLayoutParams =
            viewBinding.flPlayerArea.layoutParams as ConstraintLayout.LayoutParams
        val playerStatusLayoutParams =
            (viewBinding.flPlayerFunctionArea.layoutParams as ConstraintLayout.LayoutParams)

        // In landscape, the player is pinned to the parent top with no margin, and the status area
        // is aligned to the player's top with height 0 (match constraints).
        if (mPlayerFunctionController?.isLand() == true) {
            playerViewLayoutParams.also { lp ->
                lp.topMargin = 0
                lp.topToTop = 0

                // Binocular zoom devices keep the inverse ratio, for example 1 / 0.5625 gives
                // "w,1.7777778". Other devices drop the ratio.
                if (cameraInfo?.isSupportDeviceBinocularZoom == true) {
                    lp.dimensionRatio = "w,${1 / aspectRatio}"
                } else {
                    lp.dimensionRatio = null
                }
            }

            playerStatusLayoutParams.let { lp ->
                lp.topToTop = R.id.fl_player_area
                lp.height = 0
            }

            viewBinding.flPlayerArea.requestLayout()
            viewBinding.flPlayerFunctionArea.requestLayout()
        } else {
            // In portrait, the ratio is applied at once, but the top constraint waits for a post
            // plus 500 ms so the back button has a screen position.
            playerViewLayoutParams.dimensionRatio = deviceRatio
            cameraInfo?.let {
                viewBinding.ivBack.post {
                    Handler(Looper.getMainLooper()).postDelayed({
                        val location = IntArray(2)
                        viewBinding.ivBack.getLocationOnScreen(location)
                        var top = location[1]
                        // A negative screen y is clamped to 0 before it is used as a margin.
                        if (top <= 0) {
                            top = 0
                        }
                        playerViewLayoutParams.topToTop = -1
                        // Checked again because the orientation can change during the 500 ms
                        // delay.
                        if (mPlayerFunctionController?.isLand() == false) {
                            // Normal cameras sit just below the back button. Fisheye and gun-ball
                            // cameras use the button's screen y as their top margin.
                            if (!it.isFishEyeCamera && !it.isGunBall) {
                                playerViewLayoutParams.topToBottom = R.id.iv_back
                            } else {
                                playerViewLayoutParams.topMargin = top
                            }
                        } else {
                            playerViewLayoutParams.topToBottom = -1
                        }
                        // The status area is released from the player's top and wraps its content
                        // again.
                        playerStatusLayoutParams.topToTop = -1
                        playerStatusLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        viewBinding.flPlayerArea.requestLayout()
                        viewBinding.flPlayerFunctionArea.requestLayout()
                    }, 500L)
                }
            }
        }
    }

    /**
     * Showing always makes the header visible. Hiding makes it gone only in landscape, so in
     * portrait the header stays. The 300 ms animation runs only when the visibility actually
     * changes.
     */
    override fun showControllerBar(show: Boolean) {
        val binding = viewBinding
        super.showControllerBar(show)
        val animation = AnimationUtils.loadAnimation(
            mContext,
            if (show) R.anim.menu_top_in else R.anim.menu_top_out
        )
        animation.duration = 300L
        val headerVisibility = when (show) {
            true -> View.VISIBLE
            false -> if (mPlayerFunctionController?.isLand() == true) View.GONE else View.VISIBLE
        }
        if (binding.liveHeader.visibility != headerVisibility) {
            binding.liveHeader.visibility = headerVisibility
            binding.liveHeader.clearAnimation()
            binding.liveHeader.startAnimation(animation)
        }
    }

    /**
     * An empty time string makes the label INVISIBLE, so it keeps its space. A null drawable array
     * clears the left drawables.
     */
    override fun updatePlayerTime(time: Long?, timeStr: String?, drawables: IntArray?) {
        viewBinding.txtTitleTime.visibility = if (TextUtils.isEmpty(timeStr)) View.INVISIBLE else View.VISIBLE
        viewBinding.txtTitleTime.text = timeStr
        if (drawables != null) {
            viewBinding.txtTitleTime.setLeftDrawables(*drawables)
        } else {
            viewBinding.txtTitleTime.clearLeftDrawables()
        }
    }

    /**
     * The guide appears only when all of these hold: the camera is not shared, it has no
     * SmartFiltering package, the device supports SmartFiltering, playback is from the SD card,
     * the account is not an upper account, and the camera is not in AP mode.
     */
    override fun onTimelineScrolling() {
        super.onTimelineScrolling()
        mCameraInfo?.let { cameraInfo ->
            if (!cameraInfo.isPrivateShare
                && !cameraInfo.hasServicePackage(ServicePackageType.SmartFiltering)
                && ServicePackageType.SmartFiltering.supportOnDevice?.invoke(cameraInfo) == true
                && viewModel?.isPlayWithSDCard(mCameraInfo) == true
                && !AppSetting.isUpperAccount()) {
                mCameraInfo?.let { cameraInfo ->
                    if (!cameraInfo.isApMode) {
                        viewBinding.smartFilteringGuide.isVisible = true

                        // A hide timer starts only when none is pending, so continuous scrolling
                        // does not push the 10 s hide further out.
                        if (job == null) {
                            job = lifecycleScope.launch(Dispatchers.IO) {
                                delay(10000)
                                withContext(Dispatchers.Main) {
                                    viewBinding.smartFilteringGuide.isVisible = false
                                    job = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any pending timer, so the guide hides 5 s after the last scroll ends.
     */
    override fun onTimelineScrollEnd() {
        super.onTimelineScrollEnd()
        job?.cancel()
        job = lifecycleScope.launch(Dispatchers.IO) {
            delay(5000)
            withContext(Dispatchers.Main) {
                viewBinding.smartFilteringGuide.isVisible = false
                job = null
            }
        }
    }

    /**
     * Online, offline and power events reach the controller only when their source id matches this
     * camera.
     */
    override fun onLineDevice(cameraInfo: CameraInfo?, url: Any?) {
        super.onLineDevice(cameraInfo, url)
        val srcId = cameraInfo?.srcId

        if (mCameraInfo?.isSameSrcId(srcId) == true) {
            mPlayerFunctionController?.onDeviceOnline()
        }
    }

    override fun offLineDevice(cameraInfo: CameraInfo?, result: Boolean) {
        super.offLineDevice(cameraInfo, result)
        val srcId = cameraInfo?.srcId

        if (mCameraInfo?.isSameSrcId(srcId) == true) {
            mPlayerFunctionController?.onDeviceOffline()
        }
    }

    override fun turnOffDevice(cameraInfo: CameraInfo?) {
        super.turnOffDevice(cameraInfo)
        if (mCameraInfo?.isSameSrcId(cameraInfo?.srcId) == true) {
            mPlayerFunctionController?.onTurnOnOff(false)
        }
    }

    override fun turnOnDevice(cameraInfo: CameraInfo?) {
        super.turnOnDevice(cameraInfo)
        if (mCameraInfo?.isSameSrcId(cameraInfo?.srcId) == true) {
            mPlayerFunctionController?.onTurnOnOff(true)
        }
    }

    /**
     * Reacts only when sharing of this camera was terminated. Confirming the alert closes the
     * activity.
     */
    override fun removeDevice(srcId: String?, deviceName: String?, isSharingTerminated: Boolean) {
        super.removeDevice(srcId, deviceName, isSharingTerminated)
        if (isSharingTerminated && mCameraInfo?.isSameSrcId(srcId) == true) {
            UIApiUtils.createAlertBuilder(activity)
                .setMessage(R.string.sharing_relationship_has_been_terminated)
                .setPositiveButton(R.string.common_btn_ok) { di, _ ->
                    di.dismiss()
                    activity?.finish()
                }
                .create()
                .show()
        }
    }

    override fun downloadProgress(cameraInfo: CameraInfo?) {
        super.downloadProgress(cameraInfo)
        val srcId = cameraInfo?.srcId
        // A null srcId makes takeIf return null, so it never matches and no status is shown.
        if (srcId.takeIf { it.equals(mCameraInfo?.srcId) } != null) {
            mPlayerFunctionController?.showUpdateViewStatus(
                DownloadManager.getInstance().getUpdater(cameraInfo?.srcId).status
            )
        }
    }

    /**
     * Closes the screen only when this device went off because of a network update.
     */
    override fun offByUpdate(src: String?, isNetwork: Boolean) {
        super.offByUpdate(src, isNetwork)
        if (src != null && src == mCameraInfo?.srcId && isNetwork) {
            activity?.finish()
        }
    }

    override fun updatingStatus(cameraInfo: CameraInfo, updateStatus: Int) {
        super.updatingStatus(cameraInfo, updateStatus)
        val srcId = cameraInfo.srcId
        if (mCameraInfo?.isSameSrcId(srcId) == true) {
            Logger.debug(TAG, "updatingStatus src is $srcId value is $updateStatus")
            mPlayerFunctionController?.onDeviceUpdatingStatus(cameraInfo, updateStatus)
        }
    }

    override fun notifyDeviceChange(cameraInfoList: MutableList<CameraInfo>?, type: CameraDataSource?) {
        super.notifyDeviceChange(cameraInfoList, type)

        // Branch order matters. AP cameras only refresh the title, so they are never closed by
        // NOTEXIST.
        when {
            mCameraInfo?.isApMode == true -> {
                viewBinding.txtTitleName.text = if (useRemoteDeviceName) deviceNameFromIntent else mCameraInfo?.name
            }

            // A missing device closes the screen unless the current camera is privately shared.
            type == CameraDataSource.NOTEXIST -> {
                if (mCameraInfo == null || !mCameraInfo!!.isPrivateShare) {
                    activity?.finish()
                }
            }

            // A single-device database update refreshes the title and the controller's device
            // state.
            cameraInfoList?.size == 1 && type == CameraDataSource.DB -> {
                viewBinding.txtTitleName.text = mCameraInfo?.name
                mPlayerFunctionController?.notifyDeviceChange()
            }

            // Server updates reach the controller only when the list contains this camera by
            // equality.
            type == CameraDataSource.SERVER -> {
                if (cameraInfoList != null
                    && mCameraInfo?.run {
                        cameraInfoList.contains(this)
                    } == true
                ) {
                    mPlayerFunctionController?.notifyDeviceChange()
                }
            }
        }
    }

    /**
     * The update dot shows only when every condition holds: not shared, online, an update
     * available, not downloading, not installing, not off because of an update, and portrait. A
     * null camera leaves the dot unchanged.
     */
    private fun updateUpdateRedHot(cameraInfo: CameraInfo?, land: Boolean) {
        viewBinding.apply {
            cameraInfo?.let {
                redHot.isVisible = !it.isPrivateShare && it.isOnline && it.isHaveUpdate && !it.isDownloading &&
                        !it.isInstalling && !it.isOffByUpdate && !land
            }
        }
    }

    /**
     * Posted so it runs after the current layout pass, and skipped if the fragment detached
     * meanwhile.
     */
    private fun updateHeaderHeight(land: Boolean) {
        viewBinding.root.post {
            if (!isAdded || context == null || view == null) {
                return@post
            }
            val statusBarHeight = BarUtils.getStatusBarHeight()
            val density = SystemUtils.getDeviceDensity(mContext)
            Logger.debug(
                TAG,
                "statusBarHeight is $statusBarHeight"
            )

            // Header height is 48 dp, plus the status bar in portrait on API levels above M.
            // Example: density 3 and a 72 px status bar give 144 + 72 = 216 px with 72 px top
            // padding. Landscape gives 144 px with no padding.
            viewBinding.liveHeader.let {
                it.layoutParams.apply {
                    this.height =
                        (48 * density).toInt() + if (land || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 0 else statusBarHeight
                    it.layoutParams = this
                }
                it.setPadding(
                    0,
                    if (land || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 0 else statusBarHeight,
                    0,
                    0
                )
            }

            // A one-shot listener removes itself on the first callback, so
            // updatePortraitViewHeight runs once after the next layout.
            viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    viewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    updatePortraitViewHeight(land)
                }
            })
            if (!land) {
                mActivity?.let {
                    BarUtils.setStatusBarLightMode(it, true)
                }
            }
        }
    }

    /**
     * Uses the back button's screen y to tell whether the content already sits below the status
     * bar. A value between 1 and the status bar height matches neither branch, so the layout is
     * left as it is.
     */
    internal fun updatePortraitViewHeight(land: Boolean) {
        if (!isAdded || context == null || view == null || land) {
            return
        }
        val location = IntArray(2)
        viewBinding.ivBack.getLocationOnScreen(location)
        val top = location[1]
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // The back button is already below the status bar, so the header drops its status-bar
        // padding. Normal cameras keep a title bar height margin; fisheye and gun-ball cameras get
        // 0.
        if (top > statusBarHeight) {
            viewBinding.liveHeader.layoutParams.height = (48 * SystemUtils.getDeviceDensity(mContext)).toInt()
            viewBinding.liveHeader.setPadding(0, 0, 0, 0)
            viewBinding.liveHeader.requestLayout()
            needResetHeight = true
            mCameraInfo?.let { cameraInfo ->
                val playerViewLayoutParams =
                    viewBinding.flPlayerArea.layoutParams as ConstraintLayout.LayoutParams
                val playerStatusLayoutParams =
                    viewBinding.flPlayerFunctionArea.layoutParams as ConstraintLayout.LayoutParams
                playerViewLayoutParams.topMargin = if (!cameraInfo.isFishEyeCamera && !cameraInfo.isGunBall) {
                    resources.getDimension(R.dimen.titleBar_height).toInt()
                } else {
                    0
                }
                playerViewLayoutParams.topToTop = -1
                playerStatusLayoutParams.topToTop = -1
                playerStatusLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                viewBinding.flPlayerArea.requestLayout()
                viewBinding.flPlayerFunctionArea.requestLayout()
            }
        } else if (top == 0) {
            // The content starts at the screen top, so the header adds status-bar padding. Normal
            // cameras add the status bar height to the player's margin as well.
            viewBinding.liveHeader.layoutParams.height =
                (48 * SystemUtils.getDeviceDensity(mContext)).toInt() + BarUtils.getStatusBarHeight()
            viewBinding.liveHeader.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            viewBinding.liveHeader.requestLayout()
            needResetHeight = true
            mCameraInfo?.let { cameraInfo ->
                val playerViewLayoutParams =
                    viewBinding.flPlayerArea.layoutParams as ConstraintLayout.LayoutParams
                val playerStatusLayoutParams =
                    viewBinding.flPlayerFunctionArea.layoutParams as ConstraintLayout.LayoutParams
                playerViewLayoutParams.topMargin = if (!cameraInfo.isFishEyeCamera && !cameraInfo.isGunBall) {
                    resources.getDimension(R.dimen.titleBar_height).toInt() + BarUtils.getStatusBarHeight()
                } else {
                    0
                }
                playerViewLayoutParams.topToTop = -1
                playerStatusLayoutParams.topToTop = -1
                playerStatusLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                viewBinding.flPlayerArea.requestLayout()
                viewBinding.flPlayerFunctionArea.requestLayout()
            }
        }
    }

    private fun updateTitleBar() {
        val textDark: Boolean

        // In landscape, the title bar uses the landscape background, hides settings, shows the
        // temperature view if the binder reports it shown, and uses white text.
        if (mPlayerFunctionController?.isLand() == true) {
            viewBinding.liveHeader.setBackgroundResource(R.drawable.bg_live_landscape_title_bar)
            viewBinding.btnSettings.visibility = View.GONE
            tempHumiViewBinder?.let {
                it.setVisibility(if (it.isShown()) View.VISIBLE else View.GONE)
            }
            textDark = true
        } else {
            // In portrait, fisheye and gun-ball cameras get the dark background with white text,
            // and the others a white background with dark text. A null camera counts as light.
            textDark = mCameraInfo?.let {
                val dark = it.isFishEyeCamera || it.isGunBall
                if (dark) {
                    viewBinding.liveHeader.setBackgroundResource(R.drawable.bg_live_landscape_title_bar)
                } else {
                    viewBinding.liveHeader.setBackgroundColor(mContext.resources.getColor(R.color.clr_white))
                }
                dark
            } ?: false

            viewBinding.btnSettings.visibility = View.VISIBLE
            tempHumiViewBinder?.setVisibility(View.GONE)
        }
        viewBinding.ivBack.setImageResource(if (textDark) R.drawable.ref_nav_back_black_style else R.drawable.ref_nav_back)
        viewBinding.txtTitleName.setTextColor(mContext.resources.getColor(if (textDark) R.color.clr_white else R.color.theme_txt_standard))
        // Landscape uses 14 sp for the name and 12 sp for the time; portrait uses 16 sp and 10 sp.
        viewBinding.txtTitleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (mPlayerFunctionController?.isLand() == true) 14f else 16f)
        viewBinding.txtTitleTime.setTextColor(mContext.resources.getColor(if (textDark) R.color.clr_white else R.color.theme_txt_disable))
        viewBinding.txtTitleTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (mPlayerFunctionController?.isLand() == true) 12f else 10f)

        // Redraws the SOS icon every time the title bar is updated.
        setSosIcon(mContext, mCameraInfo, mCameraInfo?.srcId.orEmpty(), viewBinding.ivSos)
    }

    /**
     * Low-power cameras set toSetting, so the player pause is told the user left for settings. A
     * missing camera opens the screen with an empty source id.
     */
    fun onSimCardSwitchClick() {
        Logger.debug(TAG, "onSimCardSwitchClick")
        if (mCameraInfo?.isLowPower == true) {
            toSetting = true
        }
        startActivity(JumpUitl.createSimVpn4gSettingIntent(mContext,
            mCameraInfo?.srcId ?: ""))
    }

    fun initAIDisplayEffectView() {
        // On every call, the effect is on only when the account has an AI service package.
        mAIDisplayEffect = if (ServicePackageManager.hasAiServicePackage()) {
            1
        } else {
            0
        }
        updateIvAiEffectIcon()
        if (mAIDisplayEffect != 0) {
            // The animation plays on the first call of a day: today's value is stored, then the
            // animation starts 500 ms later. Later calls that day just show the icon.
            val today = SystemUtils.formatTime2Day(System.currentTimeMillis())
            val aiDisplayEffectToday = preferences.getString("preferences_ai_display_effect_today", "0")
            if (aiDisplayEffectToday != today) {
                preferences.putString("preferences_ai_display_effect_today", today).commit()
                viewBinding.root.postDelayed({ initAIDisplayEffectView0() }, 500)
            } else {
                viewBinding.btAiDisplayeffect.visibility = View.GONE
                viewBinding.ivAiEffect.visibility = View.VISIBLE
            }
        } else {
            // Without the package, both the animated button and the icon are hidden.
            viewBinding.btAiDisplayeffect.visibility = View.GONE
            viewBinding.ivAiEffect.visibility = View.GONE
        }

        // Turning the effect off asks for confirmation first; turning it on happens at once.
        viewBinding.ivAiEffect.setOnClickListener {
            if (mAIDisplayEffect == 1) {
                showAICloseDialog()
            } else {
                setDisplayEffect()
            }
        }
    }

    /**
     * Toggles between 0 and 1, updates the icon, and pushes the new value to the player presenter.
     */
    private fun setDisplayEffect() {
        mAIDisplayEffect = if (mAIDisplayEffect == 1) {
            0
        } else {
            1
        }
        updateIvAiEffectIcon()
        mLivePlayerPresenter?.setDisplayEffect(mAIDisplayEffect)
    }

    /**
     * Only the positive button toggles the effect; closing the dialog any other way keeps it on.
     */
    private fun showAICloseDialog() {
        CommonAlertDialog(mActivity) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.play_ai_close_tip)
            setOnPositiveClickListener {
                setDisplayEffect()
                dismiss()
            }
        }.show()
    }

    /**
     * Returns false when there is no player presenter, so the caller treats the event as
     * unhandled.
     */
    fun dispatchTouchEvent(event: MotionEvent): Boolean {
       return mLivePlayerPresenter?.dispatchTouchEvent(event) ?: false
    }

    private fun initAIDisplayEffectView0() {
        // The animator's callback applies the current effect value to the player.
        AIDisplayEffectViewAnimator().animationAIDisplayEffectView(mContext, viewBinding.root, viewBinding.btAiDisplayeffect, viewBinding.ivAiEffect,  {
            mLivePlayerPresenter?.setDisplayEffect(mAIDisplayEffect)
        })
    }

    /**
     * When the effect is on, Glide loads the animated GIF; when off, a static image is shown.
     */
    fun updateIvAiEffectIcon() {
        if (mAIDisplayEffect == 1) {
            Glide.with(this).asGif().load(R.mipmap.ai_display_effect_vertical_on).into(viewBinding.ivAiEffect)
        } else {
            viewBinding.ivAiEffect.setImageResource(R.mipmap.ai_display_effect_vertical_off)
        }
    }
}
