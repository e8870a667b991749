/*
 * Runs the multi-channel live preview page for one camera. It resolves the camera from the hosting
 * activity and builds a MultiChannelPlayerController over the player area, a NewTimeline, a row of
 * operation buttons (functionGroup) and a scrollable bottom tab list, and it opens tab pages in
 * bottom_frame. Most state moves through the activity-scoped MultiChannelLiveViewModel: clicks and
 * DeviceCallback events emit into its flows, and collectors bound in onCreateView redraw the
 * views. onCreateView must keep its order: the timeline is built before initViews passes it to the
 * controller, and the tab lists are filled before the adapter takes them as models. A main-looper
 * handler drives the once-a-second bitrate refresh and the delayed hiding of landscape controls,
 * and onPause clears it.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import analytics.EventTracker
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Size
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewConfigurationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.device.CameraInfoUtils
import com.arcsoft.privarex.dhlive.mulichannel.ui.MultiChannelUIFlowHelper
import app.device.getAutoTracking
import app.device.getLight
import app.device.getMotionDetectStatus
import app.device.getPeopleDetectionCam
import app.device.hasSim1Card
import app.device.hasSim2Card
import app.device.isSim1Enabled
import app.device.isSimUsable
import app.device.supportsAliveUpload
import com.arcsoft.closeli.utils.ex.isDeviceOn
import com.arcsoft.closeli.utils.ex.isMotionDetectStatusOn
import com.arcsoft.closeli.utils.ex.isSettingOn
import com.arcsoft.closeli.utils.ex.isSirenOn
import com.arcsoft.closeli.utils.ex.isSupportWxNotify
import com.arcsoft.privarex.lowpower.updateBatteryInfo
import app.device.DeviceState
import app.device.getLightFeature
import app.device.dvcTempHumi
import camera.isBatteryLight
import camera.isBatteryPowered
import camera.isPureSdCardDevice
import app.device.isSameSrcId
import app.device.isSdCardAbnormal
import app.device.isGbalrmlOn
import app.device.isGbalrmlOnWithZoom
import cloud.CloudManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.aplink.business.ApSettingTask
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity
import com.arcsoft.closeli.data.ArchiveRecord
import com.arcsoft.closeli.database.PtzFavoriteManager
import com.arcsoft.closeli.dhlive.LiveFragment
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.animator.AIDisplayEffectViewAnimator
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.dhlive.common.TimelineEvent
import com.arcsoft.closeli.dhlive.common.TimelineRecord
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveViewModel
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayBackFrag
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelLiveMessageFrag
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelFeedingScheduleFrag
import com.arcsoft.closeli.dhlive.mulichannel.MultiChannelPlayerController
import com.arcsoft.closeli.dhlive.presenter.LivePopCapturePresenter
import com.arcsoft.closeli.dhlive.ptzTask.PtzController
import com.arcsoft.closeli.dhmain2.ContentActivity
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.oneclickcall.v2.ScreenMode
import com.arcsoft.closeli.ui.GunballDragView
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.ScreenUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.UIApiUtils
import com.arcsoft.closeli.utils.ZonePicker
import com.arcsoft.closeli.utils.ex.formatSDCard
import com.arcsoft.closeli.utils.ex.getTimelineRecord
import com.arcsoft.closeli.utils.ex.getTimelineScaleDay
import com.arcsoft.closeli.utils.ex.getWifiLevel
import com.arcsoft.closeli.utils.ex.showNightSheet
import com.arcsoft.closeli.utils.ex.switchSiren
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.aplink.WelroVoListActivity
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.arcsoft.privarex.dhlive.common.MultiPlayerFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerLandFlowType
import com.arcsoft.privarex.dhlive.common.MultiPlayerWrapper
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerLifecycle
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.common.PlayerStatus
import com.arcsoft.privarex.dhlive.common.PortraitDoorbellPlayerType
import com.arcsoft.privarex.dhlive.common.TimelineEventType
import com.arcsoft.privarex.dhlive.ptzTask.GetVideoDetailsTask
import com.arcsoft.privarex.dhlive.widget.LinkageZoomView
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.closeli.operation.SnapshotManager
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import com.arcsoft.closeli.utils.ClickNotifier
import com.arcsoft.privarex.utils.PlayerFlowLogger
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.privarex.utils.WeakHandler
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.closeli.utils.ex.getPlayBackSpeed
import com.arcsoft.closeli.utils.ex.isJuhuiyanSIMCardCompanyInfo
import com.arcsoft.closeli.utils.ex.isSettingSupport
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.saveNightVision
import com.arcsoft.closeli.utils.ex.switchVideoQuality
import com.arcsoft.closeli.widget.NewTimeline
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.privarex.devicecomponents.CameraDataSource
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.DownloadManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v2.clsdk.player.CLXPlayerController
import com.v2.clsdk.player.CLXPlayerView
import com.v2.settings.bean.SupportValue
import com.v3.clsdk.model.MessageDoorbellActive
import com.v3.clsdk.model.SdcardStatusInfo
import com.v3.clsdk.model.XmppUpdateResponse
import device.CameraListener
import app.device.getBatteryInfo
import app.device.getG4SignalLevel
import app.device.isManualFeedSupported
import app.device.isPetFeeder2
import app.device.supportsPetFeederMultiTmrg
import app.device.supportsSdSpeedPlayback
import app.device.getNightVision
import app.device.isGunBall
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 组合直播 / 多通道实时预览
 */
class MultiChannelLiveFragment : HomeFragment(), DeviceCallback, MultiChannelPlayerController.PlayerListener {

    /**
     * Built on the first tap on the bitrate text and reused after that; each tap is counted by the
     * notifier, which calls onToggleVideoDetailsInfo once its tap rule is met.
     */
    private var mClickNotifier: ClickNotifier? = null

    /**
     * The single timeline of this page. It is created in initTimeline before initViews runs, and
     * the same instance goes to the player controller and to every playback fragment opened from
     * the tabs, so their scroll and record state is shared.
     */
    private var mTimeline: NewTimeline? = null

    /**
     * Created the first time the video-details overlay opens and reused on later toggles; it is
     * stopped when the overlay hides and stopped and dropped in onDestroy.
     */
    private var mGetVideoDetailsTask: GetVideoDetailsTask? = null

    /**
     * Assigned in onCreateView; any collector, handler message or callback that touches it before
     * then throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewBinding: FragGunballLiveBinding

    /**
     * Keys are the row labels of the night-vision action sheet and values are the settings saved
     * to the device. LinkedHashMap keeps insertion order, so a sheet row index maps back to the
     * same entry when the keys are copied into a list.
     */
    private val nightVisionHashMap by lazy {
        return@lazy LinkedHashMap<String, String>(3).apply {
            put(DeviceMessage.NONE, CameraFeatures.NVT_OFF)
            put(DeviceMessage.INFRARED, CameraFeatures.NVT_IR)
            put(DeviceMessage.ON, CameraFeatures.NVT_ON)
        }
    }

    /**
     * Insertion order is auto, on, off, and the Light tab turns a light level into a preselected
     * row by computing 2 minus the level, so this order has to stay in step with the level values.
     */
    private val lightHashMap by lazy {
        return@lazy LinkedHashMap<String, Int>(3).apply {
            put(DeviceMessage.AUTO, CameraFeatures.AUTO)
            put(DeviceMessage.ON, CameraFeatures.ALWAYS_ON)
            put(DeviceMessage.OFF, CameraFeatures.ALWAYS_OFF)
        }
    }

    /**
     * FLOW_TYPE_* are the two values of flowType; initFlow picks one and only
     * updateFunctionGroupStyle reads it, to choose the status bar colour.
     */
    companion object {
        const val TAG = "MultiChannelLiveFragment"
        const val FLOW_TYPE_OVERLAPPING = 0
        const val FLOW_TYPE_LINEAR = 1
    }

    /**
     * Read once from the hosting activity. If that activity is not a LivePreviewActivity, or the
     * fragment is unattached on first access, the value stays null for the fragment's whole life;
     * onCreateView then finishes the activity and most setup steps pass through their null checks.
     */
    val mCameraInfo: CameraInfo? by lazy {
        return@lazy (activity as? LivePreviewActivity)?.cameraInfo
    }

    /**
     * Encrypted store that holds the one-time guide flags, the per-device SD-format prompt flag
     * and the date the AI effect hint was last shown.
     */
    private val preferences by lazy {
        return@lazy EncryptPreference.getInstance(mContext.applicationContext, "GeneralInfo")
    }

    // AI功能，风格选中的位置
    private var mAIDisplayEffect: Int = 0

    /**
     * Uses the activity's ViewModelStore, so the page's players (which ask their activity for it) hear
     * the same instance. If the fragment is detached on first access, the lazy value stays null.
     */
    val viewModel: MultiChannelLiveViewModel? by lazy {
        // The ViewModel is looked up in the activity's store, so sibling fragments such as the
        // playback and PTZ pages that ask the same activity get this same instance.
        activity?.let { ViewModelProvider(it).get(MultiChannelLiveViewModel::class.java) }
    }

    /**
     * Set true by handleAddMeal before the request starts. While it is true, taps on the add-meal
     * tab or button only show the busy toast, and updateAddMealButtonState draws the tab as
     * selected.
     */
    var isAddMealInProgress: Boolean = false

    /**
     * One slot shared by the format prompt and the other-data prompt, so neither opens while the
     * other is showing; each dialog's buttons null it again.
     */
    internal var promptFormatSDCardDialog: PromptFormatSDCardDialog? = null

    /**
     * The adapter's model list: initViews hands this same instance to the RecyclerView, and
     * updateBottomTabs rebuilds it in place, so the adapter only sees changes after one of the
     * notify calls.
     */
    private val mBottomTabs = ArrayList<TabItem>()

    /**
     * The tab order in use: the saved user order from getTabSortList first, then every supported
     * menu that initTabs appends. TabSortDialog edits it, and updateBottomTabs filters it into
     * mBottomTabs.
     */
    private val mBottomTabMenuList = ArrayList<BottomTabMenu>()

    /**
     * Handler message for the bitrate refresh; updatePlayerBitrate posts it again each time it
     * runs, which keeps a loop going at one-second steps until onPause removes all messages.
     */
    private val MSG_UPDATE_PLAYER_BITRATE: Int = 1001

    /**
     * Handler message posted 6000 ms after the controller bar is shown; handling it hides the
     * landscape controls.
     */
    private val MSG_HIDE_CONTROLLER_BAR: Int = 1002

    /**
     * The handler's callback. Returning true marks every message as handled, so nothing else sees
     * it. Audio-talk start and start-failed both draw the talking style, and stop and play-failed
     * both clear it.
     */
    private val mHandlerCallback = Handler.Callback { msg ->
        when (msg.what) {
            MSG_UPDATE_PLAYER_BITRATE -> {
                updatePlayerBitrate()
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

    /**
     * Bound to the main looper, so every case in mHandlerCallback runs on the UI thread whatever
     * thread posted the message.
     */
    private val mHandler: Handler = WeakHandler(mHandlerCallback, Looper.getMainLooper())

    /**
     * The style is not set on the view here: the emitted PlayerFunctionUI reaches the
     * operateSettingForUI collector in bindOperateSetting, which selects the button and starts or
     * stops the talk animation.
     */
    private fun showAudioTalkStyle(talking: Boolean) {
        viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(PlayerOperateMenu.AudioTalkDuplex, talking))
    }

    /**
     * The bar's visibility follows this flag through the ViewModel; setting it false is how the
     * delayed hide message takes the landscape controls away.
     */
    private fun hideLandControl() {
        viewModel?.isShowControllerBar = false
    }

    /**
     * Shows the message as a short toast and then finishes the activity, so every call closes the
     * page.
     */
    private fun notifyErrorMessage(message: String, iconId: Int) {
        Logger.i(TAG, "notifyErrorMessage- $message")
        ToastUtils.showShort(message)
        activity?.finish()
    }

    /**
     * Tells the player controller the network is gone; a no-op while the controller is not yet
     * built.
     */
    private fun setNoLine() {
        controller?.onNetworkLost()
    }

    private fun showToast(message: String) {
        ToastUtils.showShort(message)
    }

    /**
     * Registered in onCreate and removed in onDestroy. Only a lost connection acts: the player is
     * told and, if a context is still attached, a network-error toast shows.
     */
    private val networkListener = NetworkManager.INetworkStatusListener { isConnected ->
        Logger.i(TAG, "network status changed, connected=$isConnected")
        if (!isConnected) {
            // 没网络时提示网络错误
            setNoLine()
            context?.let {
                showToast(it.getString(R.string.network_wrong))
            }
        }
    }

    /**
     * Every menu passed to addMenu is appended here, with no duplicate check, in the order
     * initTabs found them; TabSortDialog gets it as the default order.
     */
    private val originSort = ArrayList<BottomTabMenu>()

    /**
     * Fraction between 0 and 1 of how far the tab list is scrolled, carried from one onScrolled
     * call to the next to drive tabsProgress.
     */
    private var percentage = 0.00f

    protected var mAudioTalkAnimation: AnimationDrawable? = null

    /**
     * Last enabled value from a Playing status. It starts false, so the operation buttons stay
     * disabled until playback reports in, and setCommonEnabled ANDs it into every button change.
     */
    private var isGroupItemEnabled: Boolean = false

    /**
     * Header widget for temperature and humidity in portrait. It is built in onCreateView only
     * when a camera is known, and shown only in portrait when canShowTempHumi allows.
     */
    private var tempHumiViewBinderPort: LiveTempHumiViewBinder? = null

    /**
     * Landscape twin of tempHumiViewBinderPort; it starts hidden and is shown only in landscape.
     */
    private var tempHumiViewBinderLand: LiveTempHumiViewBinder? = null

    /**
     * Starts as overlapping and is settled by initFlow from the camera type before any style
     * update reads it.
     */
    private var flowType = FLOW_TYPE_OVERLAPPING

    /**
     * Keeps originSort as a full record of additions while mBottomTabMenuList gains each menu only
     * once, so a menu already restored from the saved order keeps its saved place.
     */
    private fun addMenu(menu: BottomTabMenu) {
        originSort.add(menu)
        if (!mBottomTabMenuList.contains(menu)) {
            mBottomTabMenuList.add(menu)
        }
    }

    /**
     * The playback page opened last from the Cloud or SD tabs; it is re-given the timeline on
     * return to portrait and receives clip selections from the timeline delegate.
     */
    protected var playBackFrag: MultiChannelPlayBackFrag? = null

    /**
     * A tab page that is not in the build yet, made by its class name with the arguments its
     * constructor takes; null while it is missing, and the tab then shows nothing.
     */
    private fun tabPageByName(name: String, vararg args: Pair<Class<*>, Any?>): Fragment? = runCatching {
        // runCatching turns a missing class, a missing constructor, a failing constructor or a
        // failed cast to Fragment into the null result.
        Class.forName(name).getConstructor(*args.map { it.first }.toTypedArray())
            .newInstance(*args.map { it.second }.toTypedArray()) as Fragment
    }.getOrNull()


    /**
     * Binds the readouts that depend on the device: signal level, battery and the
     * temperature/humidity widgets. It runs after initViews, so the controller's landscape signal
     * view exists when initSignalView draws it.
     */
    private fun bindDeviceStatus() {
        Logger.d(TAG, "${TAG}#bindDeviceStatus- is4G=${mCameraInfo?.let { CameraInfoUtils.isG4(it) }}")

        mCameraInfo?.let {

            initSignalView()

            // Signal updates come from the flow only for 4G cameras or cameras that upload while
            // awake; negative levels are dropped before they reach the views.
            if (CameraInfoUtils.isG4(it) || it.supportsAliveUpload) {

                viewModel?.deviceSignalLevel?.filter { level -> level >= 0 }?.collect(lifecycleScope) {
                    Logger.d(TAG, "${TAG}#bindDeviceStatus- device4GSignal=${it}")
                    updateSignalView(it)
                }
            }
            if (it.supportsAliveUpload) {
                viewModel?.deviceBatteryInfo?.collect(lifecycleScope) {
                    if (it != null) {
                        Logger.i(TAG, "batteryStatusChange updateBatteryView")
                        updateBatteryView(it)
                    }

                }
                // Draws the cached battery info at once instead of waiting for the first battery
                // event.
                it.getBatteryInfo()?.let { info ->
                    updateBatteryView(info)
                }
            }
            // Each device state change recomputes whether temperature/humidity may show; the
            // portrait widget shows only in portrait and the landscape one only in landscape, both
            // needing canShowTempHumi.
            DeviceEventDispatcher.collectDeviceStatus(it.srcId, this) { state ->
                //根据不同的设置展示不同的温湿度配置
                val canShow = canShowTempHumi(state)
                tempHumiViewBinderPort?.setVisibility(if (canShow && (!isLand())) View.VISIBLE else View.GONE)
                tempHumiViewBinderLand?.setVisibility(if (canShow && (isLand())) View.VISIBLE else View.GONE)

            }

        }

    }

    /**
     * Built in initViews only when a camera is known. Most calls go through ?., so they silently
     * do nothing while it is null.
     */
    var controller: MultiChannelPlayerController? = null

    /**
     * Stops a second AP-settings page from opening on repeated taps; onResume sets it back to
     * false once the user returns.
     */
    private var isToAPSettings = false

        private set

    /**
     * Binds the ViewModel flows that drive the operation buttons, the screen rotation and the
     * video-details overlay. Each collector lives in lifecycleScope.
     */
    private fun bindOperateSetting() {

        //控制状态绑定
        viewModel?.let { vm ->
            vm.operateSetting.collect(lifecycleScope) { handleOperateSetting(it, vm) }
            vm.operateSettingForUI.collect(lifecycleScope) {
                Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#bindOperateSetting- $it")
                // An emission with no menu is a broadcast: its selected and enabled values, each
                // applied only when not null, go to every child of functionGroup.
                if (it.menu == null) {
                    viewBinding.functionGroup.children.forEach { child ->
                        it.isSelected?.let { selected ->
                            setCommonSelected(child, selected)
                        }
                        it.isEnabled?.let { enabled ->
                            setCommonEnabled(child, enabled)
                        }
                    }
                }
                // An emission with a menu first updates the one child tagged with that menu, then
                // runs the menu-specific handling below.
                it.menu?.let { m ->

                    viewBinding.functionGroup.children.find { v -> v.tag == it.menu }?.also { v ->
                        it.isSelected?.let { selected ->
                            setCommonSelected(v, selected)
                        }
                        it.isEnabled?.let { enabled ->
                            setCommonEnabled(v, enabled)
                        }
                    }

                    when (m) {
                        // Capture results carry a code and a path. Example with two players:
                        // [{0,p1},{0,p2}] passes the all-success test and shows the popup with
                        // both images; [{0,p1},{2,null}] passes the any-code-2 test, keeps one
                        // success out of two and shows the low-memory toast; [{1,null}] passes
                        // neither test and falls through to the generic failure toast.
                        PlayerOperateMenu.Capture -> {
                            (it.list as? List<SnapshotManager.CaptureResult>)?.let { list ->
                                if (list.all { r -> r.code == 0 && r.path != null } || list.any { i -> i.code == 2 }) {
                                    val captureResult = list.filter { f -> f.code == 0 }
                                    if (captureResult.size == list.size) {
                                        //抓拍成功提示
                                        if (!isLand()) {
                                            LivePopCapturePresenter(context, mCameraInfo, true) {
                                                startActivity(
                                                    Intent(
                                                        context,
                                                        CloudAlbumActivity::class.java
                                                    ).putExtra(
                                                        ".ALBUM_TYPE",
                                                        902
                                                    ).putExtra(
                                                        ".IS_AP_MODE",
                                                        mCameraInfo?.isApMode
                                                    )
                                                )
                                            }.showAsTopCapture(
                                                viewBinding.layoutPlayerArea.spaceRightTop,
                                                list.mapNotNull { l -> l.path?.let { path -> Uri.fromFile(File(path)) } },
                                                LivePopCapturePresenter.PopLocation.Non
                                            )
                                        } else {
                                            SystemUtils.showShortToast(mContext, R.string.tip_snap_pic)
                                        }
                                        // return@collect only ends the handling of this emission;
                                        // the collector keeps running for the next one.
                                        return@collect
                                    } else if (list.any { i -> i.code == 2 }) {
                                        //抓拍失败（内存不足）
                                        SystemUtils.showShortToast(mContext, R.string.live_capture_low_memory)
                                        return@collect
                                    }
                                }
                                //抓拍失败
                                SystemUtils.showShortToast(mContext, R.string.common_setting_failed)
                            }
                        }
                        // Record emissions carry the recording state and, once a recording is
                        // saved, the list of video paths. Each path is turned into a thumbnail for
                        // the popup, and mapNotNull drops paths for which ThumbnailUtils gives no
                        // bitmap.
                        PlayerOperateMenu.Record -> {
                            it.isSelected?.let { recording ->
                                viewModel?.isRecording = recording
                                viewBinding.txtRecordTime.visibility =
                                    if (recording) View.VISIBLE else View.GONE
                                if (recording) {
                                    // The chronometer's base is set to now, so time is about 0 ms,
                                    // hh comes out as 0 and the format becomes "00:%s"; the hour
                                    // prefix is fixed when recording starts, and start() then
                                    // counts minutes and seconds after it.
                                    viewBinding.txtRecordTime.base = SystemClock.elapsedRealtime()
                                    val time = SystemClock.elapsedRealtime() - viewBinding.txtRecordTime.base
                                    var hh = (time / 1000) / 60

                                    viewBinding.txtRecordTime.format = "0" + hh + ":%s"
                                    viewBinding.txtRecordTime.start()
                                } else {
                                    viewBinding.txtRecordTime.stop()
                                }

                            }
                            (it.list as? List<String>)?.let { list ->
                                LivePopCapturePresenter(context, mCameraInfo, true) {
                                    startActivity(
                                        Intent(
                                            context,
                                            CloudAlbumActivity::class.java
                                        ).putExtra(
                                            ".ALBUM_TYPE",
                                            902
                                        ).putExtra(
                                            ".IS_AP_MODE",
                                            mCameraInfo?.isApMode
                                        )
                                    )
                                }.showAsTopRecord(
                                    viewBinding.layoutPlayerArea.spaceRightTop,
                                    list.mapNotNull { path -> ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND) },
                                    LivePopCapturePresenter.PopLocation.Non
                                )
                                SystemUtils.showShortToast(mContext, R.string.tip_snap_video)
                            }
                        }
                        PlayerOperateMenu.VoiceChanger -> viewBinding.functionGroup.children.find { v -> v.tag == m }
                            ?.also { v ->
                                controller?.voiceType?.level?.let { level ->
                                    (v as? ImageView)?.setImageLevel(level)
                                }

                            }
                        PlayerOperateMenu.HD -> viewBinding.functionGroup.children.find { c -> c.tag == PlayerOperateMenu.HD }
                            ?.also { v ->
                                val txt = v.findViewById<TextView>(R.id.txt_name)
                                var title = viewModel?.let { model ->
                                    mCameraInfo?.let { info -> model.getVideoQualityTip(info.currentVideoQuality) }
                                }
                                txt.text = title
                            }
                        // setCommonSelected has already run for this same emission above, so
                        // v.isSelected holds the new state; the animation starts only when the
                        // emission says talking and the button was selected, and any other case
                        // shows the call-ended toast and drops the animation.
                        PlayerOperateMenu.AudioTalkDuplex ->
                            viewBinding.functionGroup.children.find { c -> c.tag == PlayerOperateMenu.AudioTalkDuplex }
                                ?.also { v ->
                                    it.isSelected?.let { talking ->
                                        if (talking && v.isSelected) {
                                            startAudioTalkAnimation(v as ImageView)
                                        } else {
                                            SystemUtils.showShortToast(
                                                mContext,
                                                R.string.notification_end_of_the_call
                                            )
                                            mAudioTalkAnimation?.stop();mAudioTalkAnimation = null
                                        }
                                    }
                                }
                        else -> {

                        }
                    }
                }
            }

            // Rotation is requested here, and the resulting configuration change reaches
            // onConfigurationChanged, which emits the same mode again. On return to portrait, an
            // open playback page gets the timeline back.
            vm.screenMode.collect(lifecycleScope) {
                activity?.also { ac ->
                    if (it == ScreenMode.Landscape) {
                        com.blankj.utilcode.util.ScreenUtils.setLandscape(ac)
                    } else {
                        com.blankj.utilcode.util.ScreenUtils.setPortrait(ac)

                        if (vm.showPlayBackStatus) {
                            playBackFrag?.addTimeline()
                        }
                    }

                }
            }

            // Each event flips the video-details overlay between shown and hidden.
            vm.showVideoDetailsInfoEvent.collect(lifecycleScope) {
                onToggleVideoDetailsInfo()
            }
        }

    }

    /**
     * Binds the player status stream and the controller-bar timing, plus the readouts that follow
     * playback: bitrate, battery, signal, flow-type icons and the add-meal event.
     */
    private fun bindPlayerStatus() {
        // 监听状态信息
        viewModel?.playerStatusEvent?.collect(lifecycleScope) {
            // The pair holds the status in first and an optional payload in second, whose type
            // depends on the status.
            when (it.first) {
                PlayerStatus.BLive -> updateFunctionGroupVisible()
                // With no video, start/pause is emitted as unselected and disabled, so the user
                // cannot start what has nothing to play.
                PlayerStatus.NoVideo -> viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.StartAndPause }
                    ?.let { view ->
                        viewModel?.operateSettingForUI?.emitBy(
                            PlayerFunctionUI(
                                PlayerOperateMenu.StartAndPause,
                                false
                            )
                        )
                        setCommonEnabled(view, false)
                    }

                PlayerStatus.Playing -> {
                    // The Playing payload must be a Boolean; the cast throws for any other type.
                    // It becomes the new isGroupItemEnabled before any button is touched.
                    isGroupItemEnabled = it.second as Boolean
                    viewBinding.functionGroup.children.forEach { view ->
                        // 开始按钮特殊处理，直播状态下恢复默认值
                        if (view.tag == PlayerOperateMenu.StartAndPause && isGroupItemEnabled) {
                            viewModel?.operateSettingForUI?.emitBy(
                                PlayerFunctionUI(
                                    PlayerOperateMenu.StartAndPause,
                                    true
                                )
                            )
                        }
                        // Because isGroupItemEnabled was just set to the same value, each button
                        // ends up enabled exactly when the payload is true and the timeline is not
                        // in manager mode.
                        setCommonEnabled(view, it.second as Boolean)
                    }
                    
                    // 细化光和声按钮状态（根据当前值决定是否启用）
                    mBottomTabs.filter { 
                        it.tabMenu == BottomTabMenu.Light || it.tabMenu == BottomTabMenu.Siren 
                    }.forEach { tabItem ->
                        tabItem.tabMenu.isEnabled = isGroupItemEnabled
                        Logger.d("MultiChannelLiveFragment", "player_status 更新按钮状态: ${tabItem.tabMenu.name}, isEnabled=$isGroupItemEnabled")
                    }
                    
                    // 横屏加餐按钮：始终保持启用状态，不受播放状态影响
                    mBottomTabs.filter { 
                        it.tabMenu == BottomTabMenu.AddMeal 
                    }.forEach { tabItem ->
                        tabItem.tabMenu.isEnabled = true
                        Logger.d("MultiChannelLiveFragment", "player_status AddMeal按钮状态: ${tabItem.tabMenu.name}, isEnabled=true (不受播放状态影响)")
                    }

                    //  刷新底部按钮显示，确保UI与数据同步
                    viewBinding.functionTabs.adapter?.notifyDataSetChanged()

                    viewBinding.btnHideSmall.isVisible = showHideBtn()
                    // 根据当前联动缩放状态更新UI
                    updateLinkageZoom()
                }

                else -> {}
            }
        }
        // Any cancel request drops the pending hide, so the bar stays until it is shown again.
        viewModel?.cancelHideControllerBarTime?.collect(lifecycleScope) {
            mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
        }
        // Showing the bar restarts the 6000 ms hide countdown. The header always shows in portrait
        // and follows the bar in landscape.
        viewModel?.showControllerBarEvent?.collect(lifecycleScope) { visible ->
            if (visible) {
                mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER_BAR, 6000)
            }
            viewBinding.liveHeader.isVisible = !isLand() || visible
            // 当控制栏显示/隐藏时，更新联动缩放状态
            updateLinkageZoom()
        }
        // 设置档案刷新事件
        viewModel?.settingProfileRefreshEvent?.collect(lifecycleScope) {
            Logger.d("MultiChannelLiveFragment", "collect settingProfileRefreshEvent")
            // 设置档案刷新后，根据当前联动缩放状态更新UI
            updateLinkageZoom()
            // 设置档案刷新后，更新底部按钮文案
            updateBottomTabs()
        }
        // 温湿度数据
        viewModel?.playerStatusEvent?.collect(lifecycleScope) { playerStatusPair ->
            val playerStatus = playerStatusPair.first
            // This second collector on the same status stream handles the temperature/humidity
            // widgets and, on BLive, the bitrate, battery and signal readouts.
            val canShowTempHumi = canShowTempHumi()
            // 显示/隐藏竖屏温湿度组件
            tempHumiViewBinderPort?.setVisibility(if (canShowTempHumi && !isLand()) View.VISIBLE else View.GONE)
            // 显示/隐藏横屏温湿度组件
            tempHumiViewBinderLand?.setVisibility(if (canShowTempHumi && isLand()) View.VISIBLE else View.GONE)
            if (playerStatus == PlayerStatus.BLive) {
                // 当播放状态变为BLive时，更新码率、电量和信号显示
                updatePlayerBitrateVisible()
                updateBatteryViewVisible()
                updateSignalViewStatus()
            }
        }
        // The image level is the enum's ordinal, so the level-list drawable has to list its images
        // in the enum's declaration order.
        viewModel?.multiPlayerFlowType?.collect(lifecycleScope) { multiFlowType ->
            viewBinding.btnSwitchFlowType.setImageLevel(multiFlowType.ordinal)
        }
        viewModel?.multiPlayerLandFlowType?.collect(lifecycleScope) { flowType ->
            viewBinding.btnSwitchFlowTypeLand.setImageLevel(flowType.ordinal)
        }
        viewModel?.portraitDoorbellPlayerType?.collect(lifecycleScope) { flowType ->
            viewBinding.btnSwitchPortraitDoorbellPlayerType.setImageLevel(flowType.ordinal)
        }
        // A change in playing state refreshes the three readouts whose visibility requires
        // playback.
        viewModel?.playingState?.collect(lifecycleScope) {
            updatePlayerBitrateVisible()
            updateBatteryViewVisible()
            updateSignalViewStatus()
        }
        // 监听横屏加餐按钮点击事件
        viewModel?.addMealClickEvent?.collect(lifecycleScope) {
            Logger.d("MultiChannelLiveFragment", "收到横屏加餐按钮点击事件")
            handleAddMealClick()
        }
    }

    /***************************** bind event ****************************/
    /**
     * 事件绑定
     * */
    private fun bindTabEvent() {
        // Only siren events of the camera shown here refresh the siren tab
        DeviceEventDispatcher.alarmWhistleEvent.filter { pair -> pair.first == mCameraInfo }
            .collect(lifecycleScope) {
                // BottomTabMenu.Siren is a single enum instance, so the selected flag set here is
                // what every tab item holding it draws.
                BottomTabMenu.Siren.apply {
                    isSelected = mCameraInfo?.isSirenOn() == true
                    refreshFunctionTabItem(this)
                }
            }
        viewModel?.apply {
            // Turns the fold icon between its two states and shows the operation row only in
            // portrait, when the camera does not hide it; with no camera info the == false test
            // fails and the row stays hidden.
            showFunctions.collect(lifecycleScope) {
                viewBinding.ivFunctionsFold.setImageResource(
                    if (it) R.mipmap.icon_multi_channel_player_functions_hide
                    else R.mipmap.icon_multi_channel_player_functions_show
                )
                viewBinding.functionGroup.isVisible =
                    it && !isLand() && mCameraInfo?.let { info -> CameraInfoUtils.isHideFunctionGroup(info) } == false
                viewBinding.flFunctionTabsContainer.isVisible = it && !isLand()
            }
            closeTabEvent.collect(lifecycleScope) {
                showOrHideBottomFunctionFrag(false)
            }
            // Closes any open bottom page, then reopens cloud playback through its tab; nothing
            // opens if the CloudPlayback tab is not in the list.
            goToCloudPlayback.collect(lifecycleScope) {
                showOrHideBottomFunctionFrag(false)
                mBottomTabs.firstOrNull { item -> item.tabMenu == BottomTabMenu.CloudPlayback }
                    ?.run {
                        this@MultiChannelLiveFragment.onTabClick(tabMenu)
                    }
            }
            // The emitted value is the PTZ controller to use, which goes to the two-argument
            // onTabClick instead of the controller's own.
            directToPtzListFrag.collect(lifecycleScope) {
                showOrHideBottomFunctionFrag(true)
                this@MultiChannelLiveFragment.onTabClick(BottomTabMenu.PtzList, it)
            }
        }


    }

    private fun bindTimelineEvent() {
        viewModel?.apply {
            // Only Normal events act here. An event with a time above zero moves the slider;
            // toPlay jumps to now and otherwise the view scrolls to that time. A play-mode change
            // also redraws the timeline.
            timelineEvent.collect(lifecycleScope) {
                when (it.first) {
                    TimelineEventType.Normal -> {
                        it.second.takeIf { event -> event.time > 0L }?.run {
                            mTimeline?.apply {
                                this.setLiveMode(isLive)
                                this.updSliderTimestamp(this@run.time)
                                if (this@run.toPlay) this.gotoNowPlaying()
                                else this.scrollTo(this@run.time)
                            }
                        }
                        if (it.second.isPlayModeChanged) {
                            mTimeline?.invalidate()
                        }
                    }

                    else -> {

                    }
                }
            }
            // A speed change relabels the Speed button with the current speed text for cloud or SD
            // playback.
            viewModel?.playBackSpeedEvent?.collect(lifecycleScope) {
                viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.Speed }
                    ?.apply {
                        val isSDCardPlay = isPlayWithSDCard(mCameraInfo)
                        this.findViewById<TextView>(R.id.txt_name).text = getPlayBackSpeed(
                            getCurrentSpeedPosition(isSDCardPlay),
                            isSDCardPlay
                        )
                    }
                // Recording is enabled only when the speed position is 1; with no ViewModel the
                // fallback 1 also enables it.
                viewModel?.operateSettingForUI?.emitBy(
                    PlayerFunctionUI(
                        PlayerOperateMenu.Record,
                        null,
                        (viewModel?.getCurrentSpeedPosition(
                            isPlayWithSDCard(
                                mCameraInfo
                            )
                        )
                            ?: 1) == 1
                    )
                )
            }
        }
    }

    /**
     * True only when a controller exists, its status view is not showing and the state is neither
     * OFFLINE nor OFF. A null state is not in that array, so unknown state counts as showable.
     */
    private fun canShowTempHumi(curState: DeviceState? = mCameraInfo?.convertCurrentState()): Boolean {
        return null != controller && !controller!!.isShowingStatusView && curState !in arrayOf(
            DeviceState.OFFLINE,
            DeviceState.OFF
        )
    }

    /**
     * Builds the static parts of the page. initFlow runs first because it sets flowType, which the
     * style update at the end of this method reads.
     */
    private fun initViews() {
        initFlow()
        viewBinding.ivBack.setOnClickListener {
            onBackPressed()
        }
        mCameraInfo?.let {
            MultiChannelUIFlowHelper.initDeviceCustomUI(viewBinding, viewModel, it)
        }
        // Runs on every screen mode change: the update red dot and the flow-type switches show
        // only in the orientation they belong to.
        viewModel?.screenMode?.collect(lifecycleScope) { screenMode ->
            mCameraInfo?.let {
                // The red dot needs the camera online with an update waiting and not downloading,
                // installing, off for update or privately shared, and it shows only in portrait.
                val redHot =
                    it.isOnline && it.isHaveUpdate && !it.isDownloading && !it.isInstalling &&
                            !it.isOffByUpdate && !it.isPrivateShare
                viewBinding.redHot.visibility =
                    if (redHot) {
                        if (viewModel?.screenMode?.value == ScreenMode.Portrait) View.VISIBLE else View.GONE
                    } else {
                        View.GONE
                    }
            }
            viewBinding.btnSwitchFlowType.visibility =
                if (screenMode == ScreenMode.Portrait && MultiChannelUIFlowHelper.supportSwitchFlowType(
                        mCameraInfo, false
                    )
                ) View.VISIBLE else View.GONE
            viewBinding.btnSwitchFlowTypeLand.visibility =
                if (screenMode == ScreenMode.Landscape && MultiChannelUIFlowHelper.supportSwitchFlowType(
                        mCameraInfo, true
                    )
                ) View.VISIBLE else View.GONE
            viewBinding.btnSwitchPortraitDoorbellPlayerType.visibility =
                if (screenMode == ScreenMode.Portrait && mCameraInfo?.let { info -> CameraInfoUtils.supportPortraitDoorbellPlayerType(info) } == true) View.VISIBLE else View.GONE
        }
        viewBinding.btnSettings.setImageResource(R.drawable.ico_setting)
        viewBinding.btnSettings.onClick {
            onSettingPress()
        }
        viewBinding.btnHideSmall.visibility = if (showHideBtn()) View.VISIBLE else View.GONE
        if (mCameraInfo?.let { CameraInfoUtils.isMergeGunball(it) } == true) {
            viewBinding.btnHideSmall.setImageResource(R.drawable.gunball_btn_hide_small_merged)
        }
        viewBinding.btnHideSmall.onClick {
            viewModel?.hideSmallPlayer?.emitBy(!it.isSelected)
            it.isSelected = !it.isSelected
        }
        viewBinding.ivFunctionsFold.onClick {
            viewModel?.showFunctions?.let { sf ->
                sf.emitBy(!sf.value)
            }
        }
        // The adapter's models are mBottomTabs itself, not a copy, so later rebuilds of that list
        // reach the adapter once it is notified.
        viewBinding.functionTabs.linear(RecyclerView.HORIZONTAL).setup {
            addType<TabItem>(R.layout.item_gunball_tab_menu)

            onClick(R.id.tab_item) {
                val tab = getModel<TabItem>()
                onTabClick(tab.tabMenu)
            }
        }.models = mBottomTabs
        // Maps the horizontal scroll of the tab list to tabsProgress. range is the total scroll
        // range minus the visible extent, so the bar's max covers the scrollable distance.
        viewBinding.functionTabs.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = recyclerView.computeHorizontalScrollOffset()
                val extent = recyclerView.computeHorizontalScrollRange()
                val range = extent - recyclerView.computeHorizontalScrollExtent()
                // On the first move, or after the fraction fell back to 0, it is seeded from the
                // current offset. Example: range 400, offset 100 gives 0.25.
                if (percentage == 0f) {
                    percentage = offset * 1.0f / range
                }

                // Continuing that example with dx 20: 0.25 × 400 + 20 gives 120, so the bar shows
                // 120 of 400 and the fraction becomes 0.3. At offset 0 the bar shows 0, and at the
                // far end the offset itself is used.
                val offsetDiff = percentage * range + dx

                var progress = 0f
                if (offset != 0) {
                    progress = offsetDiff
                }
                if (offset == range) {
                    progress = offset * 1.0f
                }
                percentage = progress / range

                viewBinding.tabsProgress.max = range
                viewBinding.tabsProgress.progress = progress.toInt()
                Logger.log(TAG, "max: ${viewBinding.tabsProgress.max}, progress: ${viewBinding.tabsProgress.progress}")
            }
        })
        // The controller takes the timeline built in initTimeline; it must exist before
        // initFunctionGroupViews, which asks it to build the operation row.
        mCameraInfo?.let {
            controller = MultiChannelPlayerController(
                viewBinding.layoutPlayerArea,
                viewBinding.txtTitleTime,
                it,
                mTimeline,
                this
            )
        }
        // With no controller the method returns after clearing and hiding the row, so no operation
        // buttons appear.
        initFunctionGroupViews()
        if (mCameraInfo?.isPrivateShare == true) {
            viewBinding.txtTitleName.compoundDrawablePadding = SizeUtils.dp2px(6f)
            viewBinding.txtTitleName.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    this@MultiChannelLiveFragment.resources,
                    R.mipmap.icn_live_title_from_share, null
                ), null
            )
        }
        viewBinding.txtTitleName.text = mCameraInfo?.getName(context, R.string.nvr_channel_title)
        // A title tap only adds the network-check view when that setting flag is on.
        viewBinding.txtTitleName.onClick(0L) {
            if (AppSetting.collectIFrameNetCheck) {
                controller?.netCheckManager?.addViewIfNot()
            }
        }
        // Taps on the bitrate text are counted by the notifier, which opens or closes the
        // video-details overlay.
        viewBinding.txtBitrate.setOnClickListener {
            if (mClickNotifier == null) {
                mClickNotifier = ClickNotifier(
                    10, 5000
                ) { onToggleVideoDetailsInfo() }
            }
            mClickNotifier?.onClick()
        }
        MultiChannelUIFlowHelper.initCommonUI(viewBinding, mCameraInfo)
        // While the user drags the linkage-zoom box, the pending hide is cancelled so the controls
        // stay; the chosen point goes to the controller in a coroutine, and the bar is shown again
        // when the drag ends.
        viewBinding.linkageZoom.setOnDetectListener(object : LinkageZoomView.OnDetectListener {
            override fun onStart() {
                mHandler.removeMessages(MSG_HIDE_CONTROLLER_BAR)
            }

            override fun onDetectComplete(left: Int, top: Int) {
                lifecycleScope.launch {
                    controller?.backToLinkageZoomPoint(left, top)
                }
            }

            override fun onFinish() {
                viewModel?.isShowControllerBar = true
            }
        })
        // Set up for portrait first; onConfigurationChanged and showOrHideBottomFunctionFrag
        // install it again with the real orientation.
        updateHeaderHeight(false)
        // 是否支持功能分组
        updateFunctionGroupStyle()
        LiveFragment.setSosIcon(mContext, mCameraInfo, mCameraInfo?.srcId.orEmpty(), viewBinding.ivSos)
    }

    /**
     * The portrait bitrate text shows only while the buttons are enabled by playback and the
     * screen is in portrait.
     */
    private fun isBitrateVisible(): Boolean {
        return isGroupItemEnabled && !isLand()
    }

    /**
     * Reads the mode from the ViewModel, so a null ViewModel counts as portrait.
     */
    private fun isLand(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Landscape
    }

    /**
     * True only when the camera is known, not privately shared and the passed flag is true; a null
     * camera gives false.
     */
    private fun isSupportTab(noMatterDirection: Boolean): Boolean {
        return mCameraInfo?.isPrivateShare == false && noMatterDirection
    }

    override fun onPlayerEnter(single: Boolean) {

    }

    override fun onPlayingVideo(frameW: Int, frameH: Int, dwDataParam: Int) {
        if (Logger.isDebug()) {
            controller?.playerView?.let {
                Logger.log(TAG, "onPlayingVideo() width=${frameW} height=${frameH}" +
                                " fullViewWidth=" + it.width +
                                " fullViewHeight=" + it.height +
                                " playScale=" + it.scaleX
                )
            }
        }

        // Forwards the decoded frame size and data parameter to the linkage-zoom view on each
        // frame report.
        viewBinding.linkageZoom.onVideoStart(frameW, frameH, dwDataParam)
    }

    /**
     * Chooses between live view and jumping to a recorded event, consumes one-shot launch
     * arguments and restarts the periodic work that onPause stopped.
     */
    override fun onResume() {
        Logger.log(TAG, "$TAG#onResume")
        super.onResume()

        PlayerFlowLogger.multiFragmentResume(mCameraInfo?.srcId)

        // Returning from AP settings clears the guard so the settings button works again.
        isToAPSettings = false
        // Marks this device as the one being viewed; onPause sets it back to null.
        AppSetting.LiveViewDeviceID = mCameraInfo?.srcId
        viewBinding.txtTitleName.text = mCameraInfo?.getName(context, R.string.nvr_channel_title)
        var isFromAI = false

        var startTimeLine = -1L
        // The event start time asks for playback at that moment. It is removed at the end of this
        // block, so a later resume plays live.
        arguments?.let {
            isFromAI = it.getBoolean(".player_go_is_from_ai", false)
            startTimeLine = it.getLong(".EventStartTime", -1)
            Logger.log(TAG, "$TAG#onResume- mCameraInfo=$mCameraInfo, startTimeLine=$startTimeLine, isFromAI=$isFromAI")
            // Unless the launch came from AI, the event time is dropped when cloud service is
            // unavailable, or when the camera is a 4G IoT camera that fails the SIM company check
            // and is not privately shared.
            mCameraInfo?.let { ci->
                if((!isFromAI) && (ci.isCloudServiceNotAvailable() || ci.isG4IOTCamera() && !isJuhuiyanSIMCardCompanyInfo(ci)
                        && !ci.isPrivateShare)){
                    startTimeLine = -1L
                }
                Logger.log(TAG, "$TAG#onResume- startTimeLine=$startTimeLine")
                // Times less than 30 s ago, or in the future, are dropped so the page plays live.
                // Example: an event 10 s old is above now minus 30000 ms and becomes -1.
                if (startTimeLine > System.currentTimeMillis() -30 * 1000) {
                    startTimeLine = -1L
                }
            }
            it.remove(".EventStartTime")
        }
        // A kept event time opens playback by clicking the matching tab. SD playback is chosen for
        // AI launches with cloud unavailable, or for SD-only devices failing the SIM company
        // check; cloud playback is chosen otherwise.
        if (startTimeLine > 0) {
            Logger.log(TAG, "$TAG#onResume- isFromAI=$isFromAI")
            val cameraInfo = if (isFromAI) mCameraInfo else null
            val fromAI = isFromAI && cameraInfo!=null && cameraInfo.isCloudServiceNotAvailable()
            if ( fromAI || (mCameraInfo!=null && mCameraInfo!!.isPureSdCardDevice && !isJuhuiyanSIMCardCompanyInfo(mCameraInfo))) {
                Logger.log(TAG, "$TAG#onResume- isFromAI play sdcard")
                viewModel?.setPlayBackSDCardMode(true)
                viewModel?.isLive = false
                //set playback mode at BottomTabMenu.SdcardPlayback
                mBottomTabs.run {
                    find { it.tabMenu == BottomTabMenu.SdcardPlayback }?.let { bottomTab ->
                        onTabClick(bottomTab.tabMenu)
                    }
                }
                if(mCameraInfo!=null) {
                   if(mCameraInfo!!.isSdCardAbnormal) {
                       controller?.startTimeLine = startTimeLine
                   }
                }
            } else {
                Logger.log(TAG, "$TAG#onResume- play cloud")
                viewModel?.setPlayBackSDCardMode(false)
                viewModel?.isLive = false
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
            // Only the live path sends OnResume to the ViewModel; the playback paths above start
            // through their tabs instead.
            viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnResume)
        }

        var isGoPtz = false
        // The PTZ flag is read and removed, so the PTZ page opens only on the first resume after
        // launch.
        arguments?.let {
            isGoPtz = it.getBoolean(".player_go_ptz", false)
            it.remove(".player_go_ptz")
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

        // Waits 300 ms before trying the guides, and shows them only when no playback page is
        // open.
        viewBinding.root.postDelayed({ showGuideIfIdle() }, 300L)
        // Temperature/humidity polling starts only when the device supports that setting; onPause
        // stops it.
        mCameraInfo?.let {
            it.takeIf {
                isSettingSupport(it.dvcTempHumi)
            }
        }?.let {
            TempHumiTask.startUpdateCameraTempHumi(arrayListOf(it))
        }
        // Restarts the one-second bitrate loop that onPause's removeCallbacksAndMessages ended.
        updatePlayerBitrate()
        initAIDisplayEffectView()
        mCameraInfo?.srcId?.let { CallRecentRecorded.setLastPlayCameraID(it) }
    }

    override fun onPlayerQuit(srcId: String) {
    }

    /**
     * Drag positions of the small player area go straight to the controller; the drag end goes
     * through dragSmallAreaEnd below.
     */
    override fun onSmallAreaDragging(left: Int, top: Int) {
        controller?.dragSmallArea(left, top)
    }

    override fun onSmallAreaDragEnd(left: Int, top: Int) {
        controller?.dragSmallAreaEnd(left, top)
    }

    fun isPortraitSpecialAsFullScreen(): Boolean {
        return viewModel?.screenMode?.value == ScreenMode.Portrait
    }

    private fun showHideBtn(): Boolean {
        if (viewModel?.screenMode?.value == ScreenMode.Portrait) {
            return true
        }
        // Outside portrait, the button shows in small-player mode, and in landscape with the group
        // item enabled on a gun-ball camera. Null camera info gives false.
        return viewModel?.isSmallPlayer == true ||
            ((isLand() && isGroupItemEnabled) && (mCameraInfo?.isGunBall == true))
    }

    /**
     * In portrait the height includes the header's top margin, which updateHeaderHeight sets to
     * the status bar inset; in landscape that margin is 0 and only the measured height counts.
     */
    private fun getHeaderHeight(): Int {
        return if (viewModel?.screenMode?.value == ScreenMode.Portrait) {
            viewBinding.liveHeader.measuredHeight + ((viewBinding.liveHeader.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        } else {
            viewBinding.liveHeader.measuredHeight
        }
    }

    /**
     * Installs an insets listener on the root that sizes the header and moves it clear of the
     * status bar, and lifts the tab container above the navigation bar. Each call replaces the
     * previous listener, and isLand is captured when it is installed.
     */
    private fun updateHeaderHeight(isLand: Boolean) {
        Logger.info(
            "MultiChannelLiveFragment",
            "layout_debug updateHeaderHeight enter isLand=$isLand headerH=${viewBinding.liveHeader.layoutParams.height} paddingTop=${viewBinding.liveHeader.paddingTop}"
        )
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, windowInsets ->
            val insetBarsTop = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val insetBarsNav = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val deviceDensity = SystemUtils.getDeviceDensity(mContext)
            // Example in portrait on a recent API: a status inset of 80 px and a navigation inset
            // of 48 px give topMargin 80 and a tab bottom margin of 48. In landscape, or on API 23
            // and lower, the status margin is 0, and in landscape the navigation margin is 0 as
            // well.
            val statusBarTop = if (isLand || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) 0 else insetBarsTop
            val navBottom = if (isLand) 0 else insetBarsNav
            // The header height is fixed at 48 dp; at density 2.75 that is 132 px.
            val headerHeight = (deviceDensity * 48).toInt()
            viewBinding.liveHeader.updateLayoutParams<ConstraintLayout.LayoutParams>({
                height = headerHeight
                topMargin = statusBarTop
                // In ConstraintLayout, 0 is the parent id and -1 is unset, so the header is pinned
                // to the top of the parent and no longer sits below another view.
                topToTop = 0
                topToBottom = -1
            })
            viewBinding.liveHeader.setPadding(0, 0, 0, 0)
            (viewBinding.flFunctionTabsContainer.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = navBottom
            viewBinding.flFunctionTabsContainer.requestLayout()
            viewBinding.root.setPadding(0, 0, 0, 0)
            Logger.info(
                "MultiChannelLiveFragment",
                "layout_debug updateHeaderHeight insets status=$statusBarTop nav=$navBottom baseH=$headerHeight headerH=${viewBinding.liveHeader.layoutParams.height} paddingTop=${viewBinding.liveHeader.paddingTop}"
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // Asks for an insets pass now, so the new listener runs without waiting for the next
        // system change.
        ViewCompat.requestApplyInsets(viewBinding.root)
    }

    interface OnMenuListener {
        fun onMenuClick(tab: BottomTabMenu)
    }

    // AP-mode devices are looked up in the AP device list, others in the regular device list.
    private fun createCameraInfo(): CameraInfo? {
        val apKey = arguments?.getString(".AP_KEY3")
        val srcId = arguments?.getString(".src")
        // A missing channel number is passed on as Int.MIN_VALUE.
        val channelNo = arguments?.getInt(".CHANNEL_NO", Int.MIN_VALUE) ?: Int.MIN_VALUE
        return if (!TextUtils.isEmpty(apKey)) {
            APDevicesManager.getInstance().findDevice(srcId)
        } else {
            DeviceListManager.getInstance().findCamera(srcId, channelNo)
        }
    }

    /**
     * On the hide message, the bar is kept shown only in landscape while the player is not
     * playing. The return value is false.
     */
    private fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what == MSG_UPDATE_PLAYER_BITRATE) {
            updatePlayerBitrate()
        } else if (what == MSG_HIDE_CONTROLLER_BAR) {
            viewModel?.isShowControllerBar = isLand() && viewModel?.playingState?.value != true
        }
        return false
    }

    /**
     * A reconnect resumes the player; a loss stops it and, for an AP-mode device, goes back to the
     * AP device list with CLEAR_TOP and closes this page.
     */
    private fun onNetworkStatusChanged(isConnected: Boolean) {
        Logger.info("MultiChannelLiveFragment", "network_status 网络状态变化: connected=$isConnected")
        if (isConnected) {
            controller?.onNetworkReconnect()
            updateNetworkDependentButtonsState(true)
        } else {
            controller?.onNetworkLost()
            updateNetworkDependentButtonsState(false)
            val cameraInfo = mCameraInfo
            if (cameraInfo?.isApMode == true) {
                activity?.startActivity(Intent(activity, WelroVoListActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP))
                activity?.finish()
            }
        }
    }

    /**
     * Maps localized labels to setting values in the order Auto, On, Off.
     */
    private fun createNightVisionMap(): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map[mContext.getString(R.string.device_function_auto)] = "Auto"
        map[mContext.getString(R.string.device_manage_status_on)] = "On"
        map[mContext.getString(R.string.setting_monitor_close_item)] = "Off"
        val cameraInfo = mCameraInfo
        if (cameraInfo != null) {
            val hardwareSolution = cameraInfo.dvbHWSP
            // QuanZhi872 hardware gets no Off row.
            if (hardwareSolution != null &&
                HardwareSolutionEnum.getHardwareSolutionEnum(hardwareSolution) == HardwareSolutionEnum.QuanZhi872
            ) {
                map.remove(mContext.getString(R.string.setting_monitor_close_item))
            }
        }
        return map
    }

    /**
     * Tells the drag view which orientation it is in; onConfigurationChanged calls this 300 ms
     * after rotating.
     */
    private fun updateDragViewLand() {
        controller?.playerBinder?.getDragView()?.isLand = isLand()
    }

    private fun onTempHumiNotify(data: ArrayList<LiveTempHumiViewBinder.TemperHumidityNotifyType>) {
        viewModel?.tempHumiNotifyEvent?.emitBy(data)
    }

    /**
     * Opens a sheet for picking the stream quality and switches to the chosen stream.
     */
    internal fun onHDClick() {
        Logger.info(
            "MultiChannelLiveFragment",
            "MultiChannelLiveFragment#onHDClick- isRecording=${viewModel?.isRecording}"
        )
        // Switching quality is refused while recording, with a toast.
        if (viewModel?.isRecording == true) {
            ToastUtils.showShort(R.string.toast_recording_and_the_operation_is_prohibited)
            return
        }
        // With fewer than two streams there is nothing to choose, so nothing happens.
        val streamCount = viewModel?.mVideoQualityStr?.size ?: 0
        if (streamCount < 2) return
        val cameraInfo = mCameraInfo ?: return
        val items: MutableList<String> = ArrayList()
        viewModel?.mHDStrTip?.forEach { item ->
            if (item != null) {
                items.add(item)
            }
        }
        // The preselected row is the current quality's index in the stream list; indexOf gives -1
        // when the current quality is not listed.
        var currentIndex = 0
        viewModel?.mVideoQualityStr?.let { streamList ->
            currentIndex = streamList.indexOf(cameraInfo.currentVideoQuality)
        }
        // A successful switch (callback value 0) re-emits HD so the button label shows the new
        // quality.
        MoreActionSheet.show(activity, items, currentIndex)
            .setOnActionClickListener { position ->
                viewModel?.mVideoQualityStr?.get(position)?.let { selectStream ->
                    cameraInfo.switchVideoQuality(mContext, selectStream) { value ->
                        if (value == 0) {
                            viewModel?.operateSettingForUI?.emitBy(
                                PlayerFunctionUI(PlayerOperateMenu.HD,  true)
                            )
                        }
                    }
                }
            }
    }

    /**
     * Guides start only when showPlayBackStatus is exactly false; a null ViewModel also returns
     * here.
     */
    private fun showGuideIfIdle() {
        if (viewModel?.showPlayBackStatus != false) {
            return
        }
        showNextGuide()
    }

    internal fun onSdCardStatusRefresh(
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
        info: SdcardStatusInfo?
    ) {
        // Status 4 opens the format prompt; otherwise an other-documents flag of 1 opens the
        // other-data prompt, and every other case shows nothing.
        if (info?.status == 4) {
            showPromptFormatSDCardDialog(viewModel, cameraInfo)
        } else if (info?.otherDocumentsFlag == 1) {
            showSDCardHasOtherDataDialog(viewModel, cameraInfo)
        }
    }

    /**
     * Opens the settings page that fits the device: the AP settings content page, the low-power
     * settings activity, or the regular settings intent.
     */
    private fun onSettingPress() {
        val cameraInfo = mCameraInfo ?: return
        // AP devices open ContentActivity as fragment type 7, guarded so repeated taps start it
        // only once until the next resume.
        if (cameraInfo.isApMode) {
            if (isToAPSettings) {
                return
            }
            this.isToAPSettings = true
            val intent = Intent()
            intent.putExtra(".fragmentType", 7)
            intent.putExtra(".src", cameraInfo.srcId)
            intent.setClass(mContext, ContentActivity::class.java)
            startActivity(intent)
        } else {
            EventTracker.getInstance().onEvent(mContext, "1_Video_CameraSettings")
            // Low-power devices set toSetting on the ViewModel before the settings activity opens.
            val intent: Intent = if (cameraInfo.isLowPower) {
                val low = Intent()
                low.putExtra(".src", cameraInfo.srcId)
                low.setClass(mContext, DHSettingActivity::class.java)
                low.putExtra(".CHANNEL_NO", cameraInfo.channelNo)
                viewModel?.toSetting = true
                low
            } else {
                JumpUitl.createSettingIntent(
                    mContext, cameraInfo.srcId, CloudManager.getInstance().token, cameraInfo.channelNo
                )
            }
            startActivity(intent)
        }
    }

    /**
     * Opens the SIM/VPN/4G settings for this device; low-power devices set toSetting first, as the
     * settings button does.
     */
    private fun onSimCardSwitchClick() {
        Logger.info("MultiChannelLiveFragment", "MultiChannelLiveFragment#onSimCardSwitchClick")
        if (mCameraInfo?.isLowPower == true) {
            viewModel?.toSetting = true
        }
        mActivity.startActivity(
            JumpUitl.createSimVpn4gSettingIntent(mActivity, mCameraInfo?.srcId ?: "")
        )
    }

    // 未指定云台控制器时使用当前播放控制器的
    private fun onTabClick(menu: BottomTabMenu) {
        // Every tap on a tab comes through here, so no tab responds while the controller or its
        // PTZ controller is null.
        controller?.ptzController?.let { onTabClick(menu, it) }
    }

    // 夜视选项选中后保存到设备
    private fun onNightVisionActionSelected(actions: ArrayList<String>, which: Int) {
        // The sheet row label is looked up in nightVisionHashMap, and an unknown label saves
        // nothing.
        val nightVision = nightVisionHashMap[actions[which]]
        if (nightVision != null) {
            mCameraInfo?.saveNightVision(nightVision) { _: Boolean -> }
        }
    }

    // 灯光选项选中后按对应值执行设置
    private fun onLightActionSelected(actions: ArrayList<String>, which: Int, applyLight: suspend (Int) -> Unit) {
        val level = lightHashMap[actions[which]]
        if (level != null) {
            lifecycleScope.launch {
                applyLight(level)
            }
        }
    }

    /**
     * Flips the video-details overlay. Hiding stops the task, and showing starts it, creating it
     * on first use.
     */
    private fun onToggleVideoDetailsInfo() {
        val dhplayerTvVideoInfo = viewBinding.dhplayerTvVideoInfo
        dhplayerTvVideoInfo.movementMethod = ScrollingMovementMethod.getInstance()
        if (dhplayerTvVideoInfo.visibility == View.VISIBLE) {
            dhplayerTvVideoInfo.visibility = View.GONE
            mGetVideoDetailsTask?.stop()
        } else {
            dhplayerTvVideoInfo.visibility = View.VISIBLE
            // The delegate reads the controller on each call, not once, so the task always sees
            // the current players.
            if (mGetVideoDetailsTask == null) {
                mGetVideoDetailsTask = GetVideoDetailsTask(dhplayerTvVideoInfo, object : GetVideoDetailsTask.TaskDelegate {
                    override fun getCameraInfo(): CameraInfo? = this@MultiChannelLiveFragment.mCameraInfo

                    override fun getMultiPlayerList(): List<MultiPlayerWrapper>? = controller?.multiPlayerList

                    override fun getPlayerBallView(): CLXPlayerView? = controller?.ballPlayerView

                    override fun getPlayerController(): CLXPlayerController? = controller?.playerController

                    override fun getPlayerView(): CLXPlayerView? = controller?.playerView

                    override fun getRttInfo() = controller?.rttInfo

                    // The delegate always reports the video size as 0 × 0.
                    override fun getVideoSize(): Size = Size(0, 0)
                })
            }
            mGetVideoDetailsTask?.start()
        }
    }

    // 结果码 4 表示请求失败
    private suspend fun performAddMealRequest(): Int = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and returns the device's result code. A missing camera, a
        // missing or invalid busy stream, or any exception all give 4.
        try {
            val cameraInfo = mCameraInfo
            if (cameraInfo == null) {
                Logger.w("MultiChannelLiveFragment", "performAddMealRequest: cameraInfo\u4e3a\u7a7a")
                return@withContext 4
            }
            // The request goes over the device's busy stream session, which must be valid to be
            // used.
            val busyStream = CLXDeviceSession(cameraInfo).busyStream
            if (busyStream != null && busyStream.isValid()) {
                val result = busyStream.requestAddMeal(cameraInfo.srcId)
                Logger.d("MultiChannelLiveFragment", "performAddMealRequest result: $result")
                return@withContext result
            }
            Logger.w("MultiChannelLiveFragment", "performAddMealRequest: streamSession\u65e0\u6548")
            4
        } catch (e: Exception) {
            Logger.e("MultiChannelLiveFragment", "performAddMealRequest exception", e)
            4
        }
    }

    /**
     * Redraws only the row for this menu; the index comes from the first tab item holding that
     * menu.
     */
    private fun refreshFunctionTabItem(menu: BottomTabMenu) {
        val index = mBottomTabs.indexOfFirst { it.tabMenu == menu }
        viewBinding.functionTabs.adapter?.notifyItemChanged(index)
    }

    // 删除设备确认后关闭页面
    private fun onRemoveDeviceConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity?.finish()
    }

    /**
     * Starts three independent IO jobs that load settings and the SD event calendar; they run in
     * the activity's scope, finish in no fixed order and are skipped for AP-mode devices.
     */
    private fun requestDeviceConfigAndStatus() {
        val cameraInfo = mCameraInfo
        if (cameraInfo != null && !cameraInfo.isApMode) {
            val activity = mActivity as? ComponentActivity
            if (activity != null) {
                val handler = GlobalCoroutineExceptionHandler
                // GlobalCoroutineExceptionHandler receives any failure of these jobs, so one
                // failing job does not cancel the others.
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.initCameraSupportAndSetting(cameraInfo)
                }
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.initCameraSupportAndSettingV2(cameraInfo)
                }
                activity.lifecycleScope.launch(Dispatchers.IO + handler) {
                    viewModel?.getSdcardEventCalendar(cameraInfo)
                }
                // SD卡状态变化时切回主线程刷新
                viewModel?.sdcardStatus?.collect(activity.lifecycleScope, Dispatchers.IO) { info ->
                    withContext(Dispatchers.Main.immediate) {
                        // The SD status flow is collected on IO, and the tab rebuild hops to the
                        // main thread because it touches views.
                        updateBottomTabs()
                    }
                }
            }
        }
    }

    /**
     * A button ends up enabled only when the caller asks for it, playback has enabled the group,
     * and the timeline is not in manager mode. Example: enabled true with isGroupItemEnabled false
     * gives false.
     */
    private fun setCommonEnabled(view: View, enabled: Boolean) {
        val isEnabled = enabled && isGroupItemEnabled && mTimeline?.isManagerMode != true
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#setCommonEnabled- ${view.tag} -> $isEnabled")
        view.isEnabled = isEnabled
    }

    /**
     * Sets the view's selected state; for start/pause the state also spreads to the other buttons.
     */
    private fun setCommonSelected(view: View, selected: Boolean) {
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#setCommonSelected- $selected")
        view.isSelected = selected
        // Every other button tagged with a PlayerOperateMenu, except full screen, is re-emitted
        // with no selection change and the start/pause state as its third value, so those buttons
        // follow play and pause through the collector.
        if (view.tag == PlayerOperateMenu.StartAndPause) {
            // 其他非"播放/停止预览"的菜单同步选中状态
            for (tag in viewBinding.functionGroup.children.map { it.tag }.toList()) {
                val menu = tag.takeIf {
                    it is PlayerOperateMenu && it != PlayerOperateMenu.FullScreen && it != PlayerOperateMenu.StartAndPause
                }
                if (menu != null) {
                    viewModel?.operateSettingForUI?.emitBy(PlayerFunctionUI(menu as PlayerOperateMenu, null, selected))
                }
            }
        }
    }

    /**
     * Toggles between 1 and 0 (any other value becomes 1), redraws the icon and pushes the value
     * to every player.
     */
    private fun setDisplayEffect() {
        mAIDisplayEffect = if (mAIDisplayEffect == 1) 0 else 1
        updateIvAiEffectIcon()
        controller?.playerBinder?.getPlayerControllers()?.values?.forEach { player ->
            player?.setDisplayEffect(mAIDisplayEffect)
        }
    }

    /**
     * Only package-refresh events for this camera's srcId redraw the SOS icon.
     */
    private fun setupSOSPackageListener() {
        mCameraInfo?.let { cameraInfo ->
            ServicePackageManager.deviceServicePackageRefreshEvent
                .filter { it == cameraInfo.srcId }
                .collect(lifecycleScope) { srcId ->
                    Logger.log("MultiChannelLiveFragment", "SOS package refresh for device: $srcId")
                    // Update SOS icon
                    LiveFragment.setSosIcon(mContext, cameraInfo, srcId, viewBinding.ivSos)
                }
        }
    }

    /**
     * Asks before switching the effect off; confirming toggles it and closes the dialog, and
     * cancelling leaves it on.
     */
    private fun showAICloseDialog() {
        val self = this
        CommonAlertDialog(mActivity) {
            setTitle(R.string.group_tips_title)
            setMessage(R.string.play_ai_close_tip)
            setOnPositiveClickListener {
                self.setDisplayEffect()
                dismiss()
            }
        }.show()
    }

    /**
     * Shows at most one guide at a time, in the order hide-functions, linkage zoom, function tabs.
     * Closing a guide stores its flag and calls this method again, so the next guide follows; the
     * tab guide ends the chain.
     */
    private fun showNextGuide() {
        val displayEffectTips = preferences.getBoolean(".MULTI_PLAYER_HIDE_FUNCTION", true)
        if (displayEffectTips && MultiChannelUIFlowHelper.supportHideFunctions(mCameraInfo)) {
            val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
            guidePresenter.showHideFunctionsGuide(viewBinding.ivFunctionsFold) {
                preferences.putBoolean(".MULTI_PLAYER_HIDE_FUNCTION", false).commit()
                showNextGuide()
            }
            return
        }
        // When no target view exists yet the linkage guide is skipped without storing its flag, so
        // it is tried again next time.
        if (preferences.getBoolean(".GUNBALL_LINKAGE_ZOOM_SHOW", true)
            && isSupportTab(mCameraInfo?.isGbalrmlOnWithZoom == true)
        ) {
            val targetView = controller?.getGuideTargetView()
            if (targetView != null) {
                val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
                guidePresenter.showLinkageZoomGuide(targetView) {
                    preferences.putBoolean(".GUNBALL_LINKAGE_ZOOM_SHOW", false).commit()
                    showNextGuide()
                }
                return
            }
        }
        if (preferences.getBoolean(".GUNBALL_FUNCTION_TAB_TIPS_SHOW", true)
            && mCameraInfo?.isPrivateShare() == false
        ) {
            val guidePresenter = MultiChannelLiveGuidePresenter(viewBinding.root.context)
            guidePresenter.showTabTipsGuide(viewBinding.functionTabs) {
                preferences.putBoolean(".GUNBALL_FUNCTION_TAB_TIPS_SHOW", false).commit()
            }
        }
    }

    /**
     * Opens or closes the bottom page area and relays out the header, the fold icon and the
     * operation row for the new state.
     */
    private fun showOrHideBottomFunctionFrag(show: Boolean) {
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - START, show=$show, isLand=${isLand()}")

        val location = IntArray(2)
        viewBinding.liveHeader.getLocationOnScreen(location)
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - BEFORE: header location=${location[1]}, height=${viewBinding.liveHeader.height}, padding=${viewBinding.liveHeader.paddingTop}")
        // The new state goes to the ViewModel and the player binder first, so the layout steps
        // below read the updated state.
        viewModel?.bottomFragState?.emitBy(show)
        controller?.playerBinder?.onBottomFunctionFragVisibleChanged(show)
        viewBinding.ivFunctionsFold.visibility =
            if (MultiChannelUIFlowHelper.supportHideFunctions(mCameraInfo)
                && !show && !isLand()
            ) View.VISIBLE else View.GONE
        MultiChannelUIFlowHelper.refreshUIFlow(viewBinding, mCameraInfo, show, isLand())
        // Closing swaps an empty Fragment into bottom_frame and clears the playback status, which
        // also lets the guides run again.
        if (!show) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.bottom_frame, Fragment())
                ?.commit()
            viewModel?.showPlayBackStatus = false
        }
        updateFunctionGroupStyle()
        updateSignalViewStatus()
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - Before updateHeaderView")
        MultiChannelUIFlowHelper.updateHeaderView(viewBinding, mCameraInfo, isLand())
        Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - After updateHeaderView")

        // Only opening in portrait sets window flags (light status bar, white colour); closing
        // leaves them as they are.
        if (!isLand()) {
            if (show) {
                Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - Setting window flags for SHOW")
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                activity?.window?.decorView?.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                activity?.window?.statusBarColor = activity?.getColor(R.color.clr_white) ?: Color.WHITE

            } else {
                Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - HIDE branch, skip window flags setting")
            }
        }

        // Log positions after layout pass (use post to ensure measurements are complete)
        viewBinding.root.post {
            // Runs after layout, so the insets listener is installed for the current orientation
            // once the header has been measured.
            updateHeaderHeight(isLand())
            viewBinding.liveHeader.getLocationOnScreen(location)
            Logger.log("MultiChannelLiveFragment", "layout_debug showOrHideBottomFunctionFrag - AFTER: header location=${location[1]}, height=${viewBinding.liveHeader.height}, padding=${viewBinding.liveHeader.paddingTop}")
        }
    }

    /**
     * Shows a no-title dialog, 380 dp wide on a transparent background, with a fixed title, the
     * given message and a button that only dismisses it.
     */
    internal fun showAddMealErrorDialog(message: String) {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_meal_error)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = SizeUtils.dp2px(380.0f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }


        dialog.findViewById<TextView>(R.id.tv_title).apply {
            text = getString(R.string.feeding_falut_push)
            setTypeface(null, Typeface.BOLD)
            gravity = Gravity.CENTER_HORIZONTAL
        }

        dialog.findViewById<TextView>(R.id.tv_content).apply {
            text = message
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark_gray))
        }

        dialog.findViewById<Button>(R.id.btn_confirm).apply {
            text = getString(R.string.btn_i_know)
            setBackgroundResource(R.drawable.bg_blue_rounded_button)
            setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            setOnClickListener { dialog.dismiss() }
        }

        dialog.show()
    }

   /**
    * Shows the format prompt at most once per device: it is skipped for shared cameras, while a
    * prompt is already showing, or once the per-srcId flag is stored.
    */
   private fun showPromptFormatSDCardDialog(model: LivePreviewViewModel, cameraInfo: CameraInfo) {
        Logger.log("MultiChannelLiveFragment", "MultiChannelLiveFragment#showPromptFormatSDCardDialog")
        if (cameraInfo.isPrivateShare()) {
            return
        }
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        val notifyKey: String = LiveFragment.getSDCardFormatErrorFlagKey(cameraInfo.srcId)
        if (preferences.getBoolean(notifyKey, false)) {
            return
        }

        // Either button stores the flag, so the prompt does not return for this device after the
        // user answers.
        val dialog = PromptFormatSDCardDialog(mActivity, cameraInfo)

        dialog.setOnPositiveClickListener {
            onPromptFormatConfirmed(
                notifyKey,
                dialog,
                model,
                cameraInfo,
                it
            )
        }
        dialog.setOnNegativeClickListener {
            onPromptFormatDismissed(
                notifyKey,
                dialog,
                it
            )
        }
        dialog.show()
        promptFormatSDCardDialog = dialog
    }

    /**
     * Shows the SIM switch only for dual-SIM cameras in portrait, picking the icon by which SIM is
     * enabled. It runs on view creation and again on every rotation.
     */
    private fun simCardSwitchView() {
        val cameraInfo = mCameraInfo ?: return
        if (cameraInfo.isPrivateShare()) return
        
        val soloDevice = cameraInfo
        val hasDualSim = soloDevice.hasSim1Card && soloDevice.hasSim2Card
        val shouldShowSwitch = hasDualSim && !(isLand())
        
        viewBinding.ivSimSwitch.visibility = if (shouldShowSwitch) View.VISIBLE else View.GONE
        
        if (shouldShowSwitch) {
            val simEnabled = soloDevice.isSim1Enabled
            viewBinding.ivSimSwitch.setImageResource(
                if (simEnabled) R.mipmap.sim1_external_switch
                else R.mipmap.sim2_internal_switch
            )
            
            viewBinding.ivSimSwitch.setOnClickListener {
                onSimCardSwitchClick()
            }
        }

        // SIM devices with a second SIM and no first SIM, or whose SIM is not usable, get the SIM
        // dialog, and that check repeats on each call.
        if (CameraInfoUtils.isSimDevice(soloDevice) &&
            soloDevice.hasSim2Card &&
            (!soloDevice.hasSim1Card || !soloDevice.isSimUsable)
        ) {
            SystemUtils.showSimCardDialog(activity, soloDevice.getSrcId())
        }
    }

    /**
     * Same dialog with other text. No flag is stored, so it can show again on the next status
     * refresh that reports other data.
     */
    private fun showSDCardHasOtherDataDialog(model: LivePreviewViewModel, cameraInfo: CameraInfo) {
        Logger.log(TAG, "MultiChannelLiveFragment#showSDCardHasOtherDataDialog")
        if (cameraInfo.isPrivateShare()) {
            return
        }
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        // The lambda replaces the dialog's message text through its binding.
        val dialog = PromptFormatSDCardDialog(mActivity, cameraInfo) { binding ->
            binding.tvMessage.text = this.getString(R.string.sdcard_other_data_hint)
        }
        dialog.setOnPositiveClickListener {
            dialog.lifecycleScope.launch {
                formatSDCard(model, cameraInfo)
                dialog.cancel()
                promptFormatSDCardDialog = null
            }
        }
        dialog.setOnNegativeClickListener {
            dialog.cancel()
            promptFormatSDCardDialog = null
        }
        dialog.show()
        promptFormatSDCardDialog = dialog
    }

    /**
     * The flag is stored before formatting starts. The format runs in the dialog's lifecycle scope
     * and the dialog closes only after formatSDCard returns.
     */
    private fun onPromptFormatConfirmed(
        notifyKey: String,
        thisApply: PromptFormatSDCardDialog,
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
        view: View
    ) {
        preferences.putBoolean(notifyKey, true)
        preferences.commit()
        thisApply.lifecycleScope.launch {
            formatSDCard(viewModel, cameraInfo)
            thisApply.cancel()
            promptFormatSDCardDialog = null
        }
    }

    /**
     * Declining also stores the flag, so the prompt does not reappear for this device.
     */
    private fun onPromptFormatDismissed(
        notifyKey: String,
        thisApply: PromptFormatSDCardDialog,
        view: View
    ) {
        preferences.putBoolean(notifyKey, true)
        preferences.commit()
        thisApply.cancel()
        promptFormatSDCardDialog = null
    }

    /**
     * 显示成功toast
     */
    private fun showSuccessToast(message: String) {
        // A centred short toast with a custom layout; the add-meal busy message uses it too.
        val layout = LayoutInflater.from(requireContext()).inflate(R.layout.toast_success_custom, null)
        layout.findViewById<TextView>(R.id.toast_text).text = message
        Toast(requireContext()).apply {
            duration = Toast.LENGTH_SHORT
            view = layout
            setGravity(Gravity.CENTER, 0, 0)
            show()
        }
    }

    /**
     * Finds the animation drawable inside the button's current StateListDrawable and starts it;
     * any exception is logged and the animation is left as it was.
     */
    private fun startAudioTalkAnimation(audioButton: ImageView) {
        mAudioTalkAnimation?.stop()
        try {
            // The loop checks each state drawable index and keeps the last one that is an
            // AnimationDrawable.
            val length = audioButton.getDrawableState().size
            for (i in 0..length) {
                if ((audioButton.getDrawable().current as StateListDrawable)
                        .getStateDrawable(i) is AnimationDrawable
                ) {
                    mAudioTalkAnimation =
                        (audioButton.getDrawable().current as StateListDrawable)
                            .getStateDrawable(i) as AnimationDrawable
                }
            }
        } catch (e: Exception) {
            Logger.log(TAG, "手机版本过低，不支持该动效")
        }
        mAudioTalkAnimation?.start()
    }

    /**
     * Toggles auto tracking on the device and updates the tab at once.
     */
    fun switchAutoTracking() {
        val soloDevice = mCameraInfo ?: return
        val accpetWrongSwitch = isSettingOn(soloDevice.getAutoTracking)
        // Turning auto tracking on is refused with a toast while linkage is on; turning it off is
        // always allowed.
        if (!accpetWrongSwitch && soloDevice.isGbalrmlOn) {
            ToastUtils.showShort(R.string.toast_please_turn_off_linkage_first)
            return
        }
        // The tab changes before the device answers, while the cached setting value changes only
        // when the save reports failflag 0, so a failed save leaves the tab out of step until the
        // next state refresh.
        val newValue = if (accpetWrongSwitch) "Off" else "On"
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            101,
            newValue,
            CLCallback<EsdRequestResult> { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    soloDevice.getAutoTracking?.value = newValue
                }
            }
        )
        BottomTabMenu.AutoTracking.isSelected = !accpetWrongSwitch
        refreshFunctionTabItem(BottomTabMenu.AutoTracking)
    }

    /**
     * Same pattern as auto tracking, for motion detection and with no linkage check: the tab flips
     * at once and the cached value follows only on a successful save.
     */
    private fun switchMotionDetection() {
        val soloDevice = mCameraInfo ?: return
        val acceptWarn = soloDevice.isMotionDetectStatusOn() // 是否为开
        val newValue = if (acceptWarn) "Off" else "On"//开的话则改成关
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            304,
            newValue,
            CLCallback<EsdRequestResult> { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    soloDevice.getMotionDetectStatus?.value = newValue
                }
            }
        )
        BottomTabMenu.MotionDetection.isSelected = !acceptWarn
        refreshFunctionTabItem(BottomTabMenu.MotionDetection)
    }

    /**
     * 处理人体检测
     */
    private fun switchPeopleDetection(){
        // Same pattern for people detection: the tab flips at once and the cached value follows
        // only on a successful save.
        val soloDevice = mCameraInfo ?: return
        val accpetWrongSwitch = isSettingOn(soloDevice.getPeopleDetectionCam) // 是否为开
        val newValue = if (accpetWrongSwitch) "Off" else "On"//开的话则改成关
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            300,
            newValue,
            CLCallback<EsdRequestResult> { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    soloDevice.getPeopleDetectionCam?.value = newValue
                }
            }
        )
        BottomTabMenu.PeopleDetection.isSelected = !accpetWrongSwitch
        refreshFunctionTabItem(BottomTabMenu.PeopleDetection)
    }

    /**
     * 更新AddMeal按钮状态
     * 使用isAddMealInProgress标志简化状态管理
     */
    fun updateAddMealButtonState() {
        // 更新底部Tab菜单的AddMeal按钮
        mBottomTabs.firstOrNull { it.tabMenu == BottomTabMenu.AddMeal }?.let { tabItem ->
            if (isAddMealInProgress) {
                // The selected flag is on the enum constant, so every list holding AddMeal draws
                // the busy state.
                tabItem.tabMenu.isSelected = true
                Logger.log(TAG, "AddMeal按钮状态更新: 出粮中, isSelected=true")
            } else {
                tabItem.tabMenu.isSelected = false
                Logger.log(TAG, "AddMeal按钮状态更新: 正常, isSelected=false")
            }
        }
        
        //  同时更新PlayerFunViewBinder中的按钮状态
        controller?.getPlayerFunViewBinder()?.syncAddMealButtonState(isAddMealInProgress)
        
        // The whole list is redrawn because the state lives on the enum, not on the item.
        viewBinding.functionTabs.adapter?.notifyDataSetChanged()
    }

    /**
     * Refreshes visibility first, then draws the info in both orientations' battery views when it
     * is not null.
     */
    private fun updateBatteryView(info: DeviceBatteryInfo?) {
        updateBatteryViewVisible()
        if (info != null) {
            controller?.getLandBatterView()?.let { it.updateBatteryInfo(info) }
            viewBinding.batteryView.updateBatteryInfo(info)
            // State 1 also opens the controller's battery-low dialog.
            if (info.state == 1) {
                controller?.showBatteryLowDialog()
            }
        }
    }

    /**
     * Battery views show only for cameras that upload while awake, in live mode and while playing;
     * the landscape view shows in landscape and the portrait view in portrait.
     */
    private fun updateBatteryViewVisible() {
        val model = viewModel
        val isPlaying = model?.playingState?.value == true
        val isLive = model?.isLive == true
        val cameraInfo = mCameraInfo
        val hasBattery = (cameraInfo != null && cameraInfo.supportsAliveUpload && isLive && isPlaying)
        controller?.getLandBatterView()
            ?.setVisibility(if (isLand() && hasBattery) View.VISIBLE else View.GONE)
        viewBinding.batteryView.setVisibility(if (!isLand() && hasBattery) View.VISIBLE else View.GONE)
    }

    private fun updateBottomTabMenuState() {
        val soloDevice = mCameraInfo ?: return
        var updateSingleTab = false
        // Only the rows whose menu is handled below are redrawn. Example: tabs [Message, Siren]
        // redraw only index 1.
        for ((index, tabItem) in mBottomTabs.withIndex()) {
            when (tabItem.tabMenu) {
                BottomTabMenu.Switch -> {
                    tabItem.tabMenu.isSelected = !soloDevice.isDeviceOn
                    updateSingleTab = true
                }

                BottomTabMenu.Siren -> {
                    tabItem.tabMenu.isSelected = soloDevice.isSirenOn()
                    tabItem.tabMenu.isEnabled = isGroupItemEnabled
                    updateSingleTab = true
                }

                BottomTabMenu.Light -> {
                    val value = soloDevice.getLight
                    tabItem.tabMenu.imageLevel = getLightLevelSafely(value?.value as String?)
                    tabItem.tabMenu.isEnabled = isGroupItemEnabled
                    updateSingleTab = true
                }
                //人体检测
                BottomTabMenu.PeopleDetection -> {
                    tabItem.tabMenu.isSelected = isSettingOn(soloDevice.getPeopleDetectionCam)
                    updateSingleTab = true
                }
                BottomTabMenu.MotionDetection -> {
                    tabItem.tabMenu.isSelected = soloDevice.isMotionDetectStatusOn()
                    updateSingleTab = true
                }
                //自动跟踪
                BottomTabMenu.AutoTracking->{
                    tabItem.tabMenu.isSelected = isSettingOn(mCameraInfo?.let { it.getAutoTracking })
                    updateSingleTab = true
                }

                BottomTabMenu.MessageNotify->{
                    tabItem.tabMenu.imageLevel = if(mCameraInfo?.let { it.isSupportWxNotify() } == true) 1 else 0
                    updateSingleTab = true
                }

                else -> {
                    updateSingleTab = false
                }
            }
            if (updateSingleTab) {
                viewBinding.functionTabs.adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Always returns false, so it never consumes a touch.
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * The effect is on when the account has an AI service package. The icon shows once a day after
     * a 500 ms delay, and on later calls the same day the button is hidden and the icon shows at
     * once.
     */
    fun initAIDisplayEffectView() {
        mAIDisplayEffect =
            if (ServicePackageManager.hasAiServicePackage()) 1 else 0
        val showAIDisplayEffect: Int = mAIDisplayEffect
        updateIvAiEffectIcon()
        if (showAIDisplayEffect != 0) {
            val today: String = SystemUtils.formatTime2Day(System.currentTimeMillis())
            // The stored date is compared with today's, and a new day stores today before showing
            // the icon.
            if (preferences.getString(
                    "preferences_ai_display_effect_today",
                    "0"
                ) != today
            ) {
                preferences.putString(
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
        // The click goes to showAiDisplayEffect.
        viewBinding.ivAiEffect.setOnClickListener {
            showAiDisplayEffect()
        }
    }

    private fun showAiDisplayEffect() {

    }

    /** The effect button's animation ended: the button goes and the effect icon stays. */
    private fun initAIDisplayEffectViewCallback(fragment: MultiChannelLiveFragment) {
        fragment.viewBinding.btAiDisplayeffect.visibility = View.GONE
        fragment.viewBinding.ivAiEffect.visibility = View.VISIBLE
    }

    /**
     * Entry point for the landscape add-meal button event; a busy request only shows the occupied
     * toast.
     */
    fun handleAddMealClick() {
        Logger.info("MultiChannelLiveFragment", "user_click \u52a0\u9910\u6309\u94ae\u70b9\u51fb")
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

    /**
     * Posts the next refresh before reading the bitrate, so the loop keeps going even while the
     * controller or its bitrate is null.
     */
    private fun updatePlayerBitrate() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYER_BITRATE, 1000)
        controller?.getPlayerBitrate()?.let { bitrate ->
            // player bitrate
            Logger.info(
                "MultiChannelLiveFragment",
                "MultiChannelLiveFragment#updatePlayerBitrate- bitrate=$bitrate"
            )
            viewBinding.txtBitrate.setText(
                if (isBitrateVisible()) {
                    if (mCameraInfo?.isBatteryLight == true) {
                        ""
                    } else {
                        bitrate
                    }
                } else {
                    ""
                }
            )
            // The landscape text ignores isBitrateVisible and is blank only for battery-light
            // cameras.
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
        // Returns without change when there is no ViewModel; otherwise both bitrate texts follow
        // the playing state.
        val isPlaying = viewModel?.playingState?.value ?: return
        viewBinding.txtBitrate.isVisible = isPlaying
        viewBinding.layoutPlayerArea.txtBitrateLand.isVisible = isPlaying
    }

    /**
     * Refreshes visibility, then sets the level on both orientations' signal images.
     */
    private fun updateSignalView(signal: Int) {
        // update signal view visible
        updateSignalViewStatus()
        // update signal view
        controller?.landImgSignal?.setImageLevel(signal)
        viewBinding.imgSignal.setImageLevel(signal)
    }

    /**
     * The selected flag is true in landscape, for gun-ball cameras only while the bottom page is
     * open, and always for other cameras; visibility needs a battery or low-power or alive-upload
     * camera, live mode and playback.
     */
    private fun updateSignalViewStatus() {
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
                || mCameraInfo?.supportsAliveUpload == true

        controller?.landImgSignal?.isVisible =
            isSupport && isLand() && isLiveState && isPlaying
        viewBinding.imgSignal.isVisible = isSupport && !isLand() && isLiveState && isPlaying
    }

    /**
     * Battery callbacks for other cameras are ignored; matching ones push the camera's battery
     * info into the ViewModel flow that bindDeviceStatus collects.
     */
    override fun cellLow(cameraInfo: CameraInfo, info: MessageDoorbellActive?) {
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.emitBy(cameraInfo.getBatteryInfo())
    }

    override fun cellFull(cameraInfo: CameraInfo, info: MessageDoorbellActive?) {
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.emitBy(cameraInfo.getBatteryInfo())
    }

    override fun batteryStatusChange(
        event: CameraListener.CameraEvent?,
        cameraInfo: CameraInfo,
        info: MessageDoorbellActive?
    ) {
        if (mCameraInfo?.isSameSrcId(cameraInfo.srcId) != true) return
        viewModel?.deviceBatteryInfo?.let { deviceBatteryInfo ->
            val batteryInfo = cameraInfo.getBatteryInfo()
            Logger.info("MultiChannelLiveFragment", "batteryStatusChange11:$batteryInfo")
            deviceBatteryInfo.emitBy(batteryInfo)
        }
    }

    /**
     * Download progress for this camera goes out as an Update status, with the progress of its
     * download task as the payload.
     */
    override fun downloadProgress(cameraInfo: CameraInfo?) {
        if (mCameraInfo?.isSameSrcId(cameraInfo?.srcId) != true) return
        viewModel?.playerStatusEvent?.emitBy(
            Pair(
                PlayerStatus.Update,
                DownloadManager.getInstance().getDownloadTask(cameraInfo?.srcId).getProgress()
            )
        )
    }

    private fun updateTabsUI() {
        // With fewer than five tabs each takes an equal share of the screen width: for example
        // four tabs on a 1080 px screen are 270 px each. The progress bar shows only above five
        // tabs, so with exactly five neither change applies.
        if (mBottomTabs.size < 5) {
            mBottomTabs.forEach {
                it.setWidth(SystemUtils.getDeviceWidth(context) / mBottomTabs.size)
            }
        }
        viewBinding.tabsProgress.isVisible = mBottomTabs.size > 5
    }

    @JvmName("playBackFragment")
    fun getPlayBackFrag(): MultiChannelPlayBackFrag? {
        return playBackFrag
    }

    /**
     * True when the device has no permanent menu key and the decor view has the
     * SYSTEM_UI_FLAG_HIDE_NAVIGATION bit (0x2) set; no activity gives false.
     */
    fun isGestureNavigation(): Boolean {
        mActivity ?: return false
        val isMainOrTransitionalTouchAllowed =
            ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(mActivity!!))
        val isOverviewProxyEnabled =
            mActivity!!.window.decorView.systemUiVisibility and 0x00000002 != 0
        return !isMainOrTransitionalTouchAllowed && isOverviewProxyEnabled
    }

    override fun isCameraBusy(cameraInfo: CameraInfo?) {
    }

    /**
     * Closes the page when this camera is turned off for an update.
     */
    override fun offByUpdate(srcId: String?, isOff: Boolean) {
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

    /**
     * Reacts according to where the device list came from: AP mode only renames; a device that no
     * longer exists closes the page unless it is shared; one DB record renames; a cache load
     * refreshes tab states; a server load containing this camera rebuilds the operation row.
     */
    override fun notifyDeviceChange(cameraInfos: List<CameraInfo>?, source: CameraDataSource?) {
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
            if (cameraInfo != null && cameraInfos?.contains(cameraInfo) == true) {
                initFunctionGroupViews()
            }
        }
    }

    override fun addDeviceError(error: JSONObject?) {
    }

    override fun addDevice(deviceId: String?) {
    }

    override fun magicZoom(cameraInfo: CameraInfo?) {
    }

    fun onBackKeyClick() {
        onBackPressed()
    }

    /**
     * In landscape, back only returns to portrait through the screen mode flow; in portrait it
     * finishes the activity. The event is consumed either way.
     */
    override fun onBackPressed(): Boolean {
        //返回到竖屏
        Logger.info("MultiChannelLiveFragment", "MultiChannelLiveFragment#onBackPressed- ${isLand()}")
        if (isLand()) {
            viewModel?.screenMode?.emitBy(ScreenMode.Portrait)
            return true
        }
        activity?.finish()
        return true
    }

    override fun onCameraMessage(
        eventType: CameraListener.CameraEvent?,
        data: Any?,
        map: MutableMap<String, String>?
    ) {
    }

    /**
     * Applies a rotation: pushes the new mode, re-anchors the linkage zoom, sets window flags,
     * moves the signal and battery readouts to the matching orientation's views and relays out the
     * header and the bottom area.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val screenMode =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ScreenMode.Landscape else ScreenMode.Portrait
        viewModel?.screenMode?.emitBy(screenMode)
        MultiChannelUIFlowHelper.refreshWhenConfigurationChanged(
            viewBinding,
            mCameraInfo,
            viewModel?.bottomFragState?.value == true,
            isLand(),
        )
        // Landscape fills the parent; portrait places the zoom layer below R.id.space at 16:9.
        viewBinding.linkageZoom.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = if (isLand()) -1 else R.id.space
            topToTop = if (isLand()) 0 else -1
            bottomToBottom = if (isLand()) 0 else -1
            dimensionRatio = if (isLand()) null else "16:9"
        }

        simCardSwitchView()
        // The visibility of the outgoing orientation's signal and battery views is copied to the
        // incoming ones before the old ones are hidden; reversing that order would always hide the
        // readouts.
        if (isLand()) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)//清除强制非全屏标志
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity?.window?.decorView?.systemUiVisibility = (
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            viewBinding.liveHeader.setBackgroundResource(R.drawable.bg_live_landscape_title_bar)
            tempHumiViewBinderLand?.setVisibility(if (canShowTempHumi()) View.VISIBLE else View.GONE)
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

            // Back in portrait, the hide-small button starts unselected.
            viewBinding.btnHideSmall.isSelected = false
            viewBinding.imgSignal.visibility = if (controller?.landImgSignal?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            viewBinding.batteryView.visibility = if (controller?.landBatterView?.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            controller?.landImgSignal?.visibility = View.GONE
            controller?.landBatterView?.visibility = View.GONE
        }

        MultiChannelUIFlowHelper.updateHeaderView(viewBinding, mCameraInfo, isLand())
        tempHumiViewBinderPort?.setVisibility(if (isLand() || !canShowTempHumi()) View.GONE else View.VISIBLE)
        // The drag view learns the orientation after a 300 ms delay.
        viewBinding.root.postDelayed({ updateDragViewLand() }, 300)


        // The operation row shows only in portrait, and only when the camera is known and does not
        // hide it.
        viewBinding.functionGroup.visibility = if (isLand() || mCameraInfo?.let { CameraInfoUtils.isHideFunctionGroup(it) } != false) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.flFunctionTabsContainer.visibility = if (isLand()) View.GONE else View.VISIBLE
        viewBinding.tabsProgress.visibility = if (mBottomTabs.size > 5) View.VISIBLE else View.GONE
        viewBinding.btnSettings.visibility = if (isLand()) View.GONE else View.VISIBLE
        viewBinding.btnHideSmall.visibility = if (showHideBtn()) View.VISIBLE else View.GONE
        // Re-applies the current bottom page state so the fold icon, styles and header match the
        // new orientation.
        showOrHideBottomFunctionFrag(viewModel?.bottomFragState?.value == true)

        updateHeaderHeight(isLand())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlayerFlowLogger.multiFragmentCreate(mCameraInfo?.srcId)

        // Registered here and removed in onDestroy, so the listener spans the whole fragment
        // lifetime and not only the view's.
        NetworkManager.addListener(networkListener)

    }

    /**
     * Builds the view in a fixed order: temperature widgets, timeline, operation binding, tabs,
     * views with the controller, event bindings, then the device requests.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        PlayerFlowLogger.multiFragmentCreateView(mCameraInfo?.srcId)
        viewBinding = FragGunballLiveBinding.inflate(layoutInflater, container, false)
        // A missing camera finishes the activity, but the view is still built; the steps below
        // pass through their null checks.
        if (mCameraInfo == null) {
            activity?.finish()
        }

        // The landscape widget starts hidden, and the portrait widget forwards its notifications
        // to the ViewModel.
        mCameraInfo?.let {
            tempHumiViewBinderLand = run {
                val tempHumiView: View = viewBinding.liveHeader.findViewById(R.id.temperature_and_humidity)
                val viewBinder = LiveTempHumiViewBinder(tempHumiView, it)
                viewBinder.setVisibility(View.GONE)
                return@run viewBinder
            }
            tempHumiViewBinderPort = run {
                val tempHumiView: View = viewBinding.portraitTemperAndHumi.findViewById(R.id.temperature_and_humidity)
                LiveTempHumiViewBinder(tempHumiView, it) { list -> onTempHumiNotify(list) }
            }
        }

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


        // Routes device events to this fragment's DeviceCallback overrides for as long as
        // lifecycleScope is active.
        DeviceEventDispatcher.collectAllEvent(lifecycleScope, this)
        setupSOSPackageListener()

        PlayerFlowLogger.multiFragmentCreateViewEnd(mCameraInfo?.srcId)
        // Runs once here and again on each rotation.
        simCardSwitchView()
        return viewBinding.root
    }

    override fun onDestroy() {
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#onDestroy- start")
        PlayerFlowLogger.multiFragmentDestroy(mCameraInfo?.srcId)
        // Unregisters from EventBus only if registered, since unregistering an unknown subscriber
        // is an error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        NetworkManager.removeListener(networkListener)
        mGetVideoDetailsTask?.stop()
        mGetVideoDetailsTask = null

        // Releases the players, then clears the PTZ info stored for this device.
        controller?.onDestroy()
        mCameraInfo?.apply {
            PtzFavoriteManager.clearPtzInfo(srcId)
        }
        super.onDestroy()
        Logger.d("MultiChannelLiveFragment", "MultiChannelLiveFragment#onDestroy- end")
    }

    /**
     * Only this camera coming online sends OnLine to the ViewModel.
     */
    override fun onLineDevice(device: CameraInfo?, data: Any?) {
        mCameraInfo?.let { cameraInfo ->
            if (cameraInfo.isSameSrcId(device?.srcId)) {
                PlayerFlowLogger.deviceOnline(PlayerFlowLogger.PlayerType.MULTI, mCameraInfo?.srcId)
                viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnLine)
            }
        }
    }

    override fun onPause() {
        Logger.log(TAG, "$TAG#onPause start")
        super.onPause()

        PlayerFlowLogger.multiFragmentPause(mCameraInfo?.srcId)
        AppSetting.LiveViewDeviceID = null
        Logger.log(TAG, "$TAG#onPause- getLastPlayerFrame start")
        // Asks the controller for the last frame before the pause event goes out.
        controller?.getLastPlayerFrame()
        Logger.log(TAG, "$TAG#onPause- getLastPlayerFrame end")
        viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.OnPause)
        //temp hum stop
        TempHumiTask.stop()
        // Removes every pending message, which ends the bitrate loop and any pending hide until
        // onResume starts them again.
        mHandler.removeCallbacksAndMessages(null)

        Logger.log(TAG, "$TAG#onPause end")
    }

    /**
     * For this camera going to sleep, only the event is logged.
     */
    override fun sleepOn(cameraInfo: CameraInfo?, active: MessageDoorbellActive?) {
        mCameraInfo?.run {
            if (isSameSrcId(cameraInfo?.srcId)) {
                PlayerFlowLogger.deviceSleep(
                    PlayerFlowLogger.PlayerType.MULTI,
                    mCameraInfo?.srcId
                )
            }
        }
    }

    override fun updateAlarmStatus(cameraInfo: CameraInfo?, status: String) {
    }

    /**
     * Acts only when a share of this camera was removed: the dialog's OK releases the players and
     * pops this fragment.
     */
    override fun removeDevice(removedSrcId: String?, deviceName: String?, isSharedRemoved: Boolean) {
        if(isSharedRemoved) {
            mCameraInfo?.run {
                if (isSameSrcId(removedSrcId)) {
                    val act = this@MultiChannelLiveFragment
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

    override fun serviceChange(cameraInfo: CameraInfo?) {
    }

    /**
     * A selected Switch tab means the device is off, matching updateBottomTabMenuState's
     * !isDeviceOn.
     */
    override fun turnOffDevice(cameraInfo: CameraInfo?) {
        mCameraInfo?.run {
            if (isSameSrcId(cameraInfo?.srcId)) {
                PlayerFlowLogger.deviceTurnOff(
                    PlayerFlowLogger.PlayerType.MULTI,
                    mCameraInfo?.srcId
                )
                viewModel?.lifecycleEvent?.emitBy(PlayerLifecycle.TurnOff)
                BottomTabMenu.Switch.isSelected = true
                viewBinding.functionTabs.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Selected is cleared because the device is on again.
     */
    override fun turnOnDevice(cameraInfo: CameraInfo?) {
        mCameraInfo?.run {
            if (isSameSrcId(cameraInfo?.srcId)) {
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

    override fun updatingCamera(cameraInfo: CameraInfo?, response: XmppUpdateResponse?) {
    }

    /**
     * Redraws only when the level changes; it also writes the level as text into the camera's
     * light setting when one exists.
     */
    override fun updatingLightStatus(cameraInfo: CameraInfo?, status: Int) {
        Logger.log(TAG, "updatingLightStatus is invoke  from message")
        Logger.log(TAG, "updatingLightStatus is invoke  from message, status is $status")
        BottomTabMenu.Light.run {
            Logger.log(TAG, "updatingLightStatus is invoke  from message, BottomTabMenu.Light.imageLevel is $imageLevel")
            if(status == imageLevel) return
            imageLevel = status
            cameraInfo?.let {
                it.getLight?.apply {
                    value = "$status"
                }
            }
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()
        }
    }

    override fun updatingStatus(cameraInfo: CameraInfo?, status: Int) {
    }

    override fun updateSubDeviceCount(srcId: String?, count: Int) {
    }

    /**
     * Wi-Fi level changes for this camera go into the same signal flow as 4G levels.
     */
    override fun wifiSignalChange(cameraInfo: CameraInfo, active: MessageDoorbellActive?) {
        mCameraInfo?.run {
            if (isSameSrcId(cameraInfo.srcId)) {
                viewModel?.deviceSignalLevel?.emitBy(cameraInfo.getWifiLevel())
            }
        }
    }

    fun setMAIDisplayEffect(mAIDisplayEffect: Int) {
        this.mAIDisplayEffect = mAIDisplayEffect
    }

    /**
     * Effect 1 loads the animated on-image with Glide; anything else shows the static off-image.
     */
    fun updateIvAiEffectIcon() {
        if(mAIDisplayEffect==1) {
            //画面上显示 AI已开启显示效果图
            com.bumptech.glide.Glide.with(this@MultiChannelLiveFragment).asGif().load(R.mipmap.ai_display_effect_vertical_on).into(viewBinding.ivAiEffect)
        }else {
            //画面上显示 AI未显示效果
            viewBinding.ivAiEffect.setImageResource(R.mipmap.ai_display_effect_vertical_off)
        }
    }

    /**
     * 1. [BottomTabMenu.FeedingRecord] [BottomTabMenu.FeedingSchedule] [BottomTabMenu.AddMeal] 按此固定顺序排在最前，仅当收藏中存在时加入
     * 2. 收藏列表其余数据按原顺序填充，重复数据去掉
     * 3. [BottomTabMenu.Sort] 不加入列表
     */
    private fun getTabSortList() {
        //存储用户上一次的排列顺序
        val funSort = EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "LiveFunctionSort"
        ).getString(sortKey, "")!!
        // The saved string is a comma list of BottomTabMenu names under sortKey. Example:
        // "Message,AddMeal,Siren" gives [AddMeal, Message, Siren], because feeding menus move to
        // the front.
        val sortId = funSort.split(",")
        mBottomTabMenuList.clear()

        //1. 收藏列表中去取[BottomTabMenu.FeedingRecord] [BottomTabMenu.FeedingSchedule] [BottomTabMenu.AddMeal]放在前面
        val specialMenu =
            setOf(
                BottomTabMenu.FeedingRecord,
                BottomTabMenu.FeedingSchedule,
                BottomTabMenu.AddMeal
            )
        // The outer loop follows the fixed feeding order, so saved feeding menus land in that
        // order whatever their saved order.
        for (menu in specialMenu) {
            for (id in sortId) {
                try {
                    val menuItem = BottomTabMenu.valueOf(id.trim().toString())
                    if (menuItem == menu) {
                        if (menuItem != BottomTabMenu.Sort) {
                            mBottomTabMenuList.add(menuItem)
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }

        //2 收藏列表其余数据顺序填充
        for (id in sortId) {
            // Names that are not enum constants throw IllegalArgumentException, which is printed
            // and the name skipped.
            try {
                val menuItem = BottomTabMenu.valueOf(id.trim().toString())
                if (menuItem != BottomTabMenu.Sort) {
                    if (!specialMenu.contains(menuItem)) {
                        if (!mBottomTabMenuList.contains(menuItem)) {
                            mBottomTabMenuList.add(menuItem)
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        Logger.debug(
            "MultiChannelLiveFragment", "getFunctionSortList: $mBottomTabMenuList"
        )
    }

    /**
     * 获取安全的灯光级别，确保向后兼容
     * @param lightValue 从设置中获取的灯光值：0/off=关闭, 1/on=开启, 2/auto=自动
     * @return 灯光级别，无法识别时为0（关闭）
     */
    private fun getLightLevelSafely(lightValue: String?): Int {
        // Matching ignores case, and null or unknown values give always-off.
        return when (lightValue?.lowercase()) {
            "off", "0" -> CameraFeatures.ALWAYS_OFF  // 关闭
            "on", "1" -> CameraFeatures.ALWAYS_ON    // 开启
            "auto", "2" -> CameraFeatures.AUTO       // 自动
            else -> CameraFeatures.ALWAYS_OFF        // 默认值：关闭
        }
    }

    /**
     * Recomputed on every read from each menu's support check for the current camera.
     */
    private val playerOperateMenus: List<PlayerOperateMenu>
        get() = PlayerOperateMenu.values().filter { menu -> menu.supportOnDevice.invoke(mCameraInfo) }

    /**
     * Per account, device and share state. Example: account "a", srcId "x", not shared gives
     * "a_x_false"; with no camera it becomes "a_null_null".
     */
    private val sortKey: String
        get() = CloudManager.getInstance().account + "_" + mCameraInfo?.srcId + "_" + mCameraInfo?.isPrivateShare

    /**
     * Sets the light level on the device and shows the light tab's new level at once.
     */
    internal fun changeLight(newLightLevel: Int) {
        Logger.debug("MultiChannelLiveFragment", "switch light changeLight is invoke")
        Logger.debug("MultiChannelLiveFragment", "changeLight light=$newLightLevel")
        mCameraInfo?.let { camera ->
            val onSaveSuccess: () -> Unit = {
                val toastResId = when (newLightLevel) {
                    0 -> R.string.toast_light_off
                    1 -> R.string.toast_light_on
                    2 -> R.string.toast_auto_light_turn_on
                    else -> null
                }

                toastResId?.let {
                    SystemUtils.showShortToast(
                        IPCamApplication.getContext(),
                        it
                    )
                }
            }

            // 更新UI指示状态
            BottomTabMenu.Light.apply {
                // The tab shows the new level before the device answers; the success toast appears
                // only after a successful save.
                imageLevel = newLightLevel
            }
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()

            // AP-mode devices are set over a local stream session, and the cached value changes
            // only on error code 0.
            if (camera.isApMode) {
                val cameraSession = CLXDeviceSession(camera).getStreamSession(false, false, false)
                ApSettingTask.setLightMode(cameraSession, camera.srcId, newLightLevel, camera.channelNo) { errorCode ->
                    if (errorCode == 0) {
                        camera.getLight?.value = newLightLevel.toString()
                        onSaveSuccess.invoke()
                    }
                }
            } else {
                val value = (camera.settingProfile?.general?.light ?: SupportValue()).clone()
                value.value = newLightLevel.toString()
                // Other devices save through the setting path, and the callback wrapper handles
                // the result and the success toast.
                SaveSettingTask.saveSettingByPath(
                    camera.srcId,
                    camera.channelNo,
                    99,
                    value.value,
                    SaveSettingCallback(SwitchLightCallback(camera, newLightLevel, onSaveSuccess))
                )
            }
        }
    }

    internal suspend fun formatSDCard(viewModel: LivePreviewViewModel, cameraInfo: CameraInfo) {
        // On QuanZhi872 the format runs in the background and this returns at once with a toast.
        // Other hardware shows a progress circle and suspends until the format call returns, then
        // hides it.
        if (HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfo.dvbHWSP) == HardwareSolutionEnum.QuanZhi872) {
            lifecycleScope.launch(
                Dispatchers.Default + GlobalCoroutineExceptionHandler
            ) {
                activity?.let {
                    cameraInfo.formatSDCard(it) {}
                }
            }
            ToastUtils.showShort(R.string.formatting_sdcard_toast)
        } else {
            SystemUtils.showProgressCircle(mActivity)
            withContext(Dispatchers.Default) {
                activity?.let {
                    cameraInfo.formatSDCard(it) {}
                }
            }
            SystemUtils.hideProgressCircle()
        }
    }

    /**
     * Current local time as two-digit hours and minutes, for example 9:05 gives "09:05".
     */
    private val currentTimeString: String
        get() {
            val calendar = Calendar.getInstance()
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            return String.format("%02d:%02d", hour, minute)
        }

    private fun handleAddMeal() {
        // The flag and the busy button state are set before the request starts, so repeated taps
        // are refused at once.
        isAddMealInProgress = true
        updateAddMealButtonState()

        // The request itself switches to IO; its result is handled on Main.
        lifecycleScope.launch(Dispatchers.Default + GlobalCoroutineExceptionHandler) {
            try {
                // 执行加餐请求
                val result = performAddMealRequest()

                withContext(Dispatchers.Main) {
                    // 处理结果
                    handleAddMealSuccess(result)
                }
            } catch (e: Exception) {
                Logger.errorWithCause("MultiChannelLiveFragment", "handleAddMeal error", e)
                // An exception leaving the request or the result handling shows the network-error
                // dialog.
                withContext(Dispatchers.Main) {
                    // 请求失败
                    showAddMealErrorDialog(getString(R.string.error_with_network))
                }
            }
        }
    }

    /**
     * 处理加餐结果
     */
    internal fun handleAddMealResult(result: Int) {
        // 4 is also what performAddMealRequest returns on its own failures, so those show the
        // device-fault message too.
        when (result) {
            0 -> {
                // 成功
                val successText = getString(R.string.feeder_food_push_success)
                showSuccessToast(successText)
                Logger.info("MultiChannelLiveFragment", "AddMeal成功")
            }

            1, 2 -> {
                // 缺少粮食
                val lackFoodText = getString(R.string.feeder_error_food_lack)
                showAddMealErrorDialog(lackFoodText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 缺少粮食, code=$result")
            }

            3 -> {
                // 堵粮
                val jamText = getString(R.string.feeder_error_food_jam)
                showAddMealErrorDialog(jamText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 堵粮, code=$result")
            }

            4 -> {
                // 设备故障
                val equipmentFaultText = getString(R.string.feeder_error_food_other)
                showAddMealErrorDialog(equipmentFaultText)
                Logger.warn("MultiChannelLiveFragment", "AddMeal失败: 设备故障, code=$result")
            }

            else -> {
                // 未知错误
                val unknownErrorText = getString(R.string.feeder_error_food_other)
                showAddMealErrorDialog(unknownErrorText)
                Logger.error("MultiChannelLiveFragment", "AddMeal失败: 未知错误, code=$result")

            }
        }
    }

    /**
     * Plays the effect button animation, and when it ends the button hides and the effect icon
     * stays.
     */
    private fun initAIDisplayEffectViewBody(fragment: MultiChannelLiveFragment) {
        AIDisplayEffectViewAnimator().animationAIDisplayEffectView(
            fragment.mContext,
            fragment.viewBinding.root,
            fragment.viewBinding.btAiDisplayeffect,
            fragment.viewBinding.ivAiEffect
        ) {
            initAIDisplayEffectViewCallback(
                fragment
            )
        }
    }

    // 将AI显示效果应用到所有播放器
    private fun applyDisplayEffectToPlayers() {
        controller?.playerBinder?.getPlayerControllers()?.values?.let {
            for (player in it) {
                player?.setDisplayEffect(mAIDisplayEffect)
            }
        }
    }

    /**
     * Turning the effect off asks for confirmation first; turning it on switches it at once.
     */
    private fun onAIDisplayEffectClick(v: View?) {
        if (mAIDisplayEffect == 1) {
            showAICloseDialog()
        } else {
            setDisplayEffect()
        }
    }

    private fun initFlow() {
        // 是否支持“隐藏控制栏”功能
        viewBinding.ivFunctionsFold.isVisible =
            MultiChannelUIFlowHelper.supportHideFunctions(mCameraInfo) && !isLand()
        // Overlapping for gun-ball cameras or pet feeders with multi-TMRG support, linear for all
        // others.
        flowType = if ((mCameraInfo?.isGunBall == true) ||
            (mCameraInfo?.supportsPetFeederMultiTmrg == true)
        ) FLOW_TYPE_OVERLAPPING
        else FLOW_TYPE_LINEAR
        // Lays out the page for the camera and the current orientation after flowType is known.
        MultiChannelUIFlowHelper.initUIFlow(viewBinding, mCameraInfo, isLand())
    }

    private fun initFunctionGroupViews() {
        // The row is cleared and hidden first, so a rebuild after a server update does not
        // duplicate buttons.
        viewBinding.functionGroup.removeAllViews()
        viewBinding.functionGroup.isVisible = false

        // 获取当前设备支持的操作列表
        val optionMenus = playerOperateMenus

        // 控制器为空或已自行初始化功能组时不再处理
        if (controller?.initFunctionGroup(optionMenus) != false) return

        if (optionMenus.isNotEmpty()) {
            // 仅在竖屏且设备信息存在时，根据设备配置显示功能组件
            viewBinding.functionGroup.isVisible = !isLand() && (mCameraInfo?.let {
                CameraInfoUtils.isHideFunctionGroup(it)
            } == false)

            Logger.log(TAG, "MultiChannelLiveFragment#initFunctionGroupViews- $isGroupItemEnabled")

            // Menus with a negative icon resource become text buttons; the others become image
            // buttons.
            optionMenus.forEach { item ->
                val view = if (item.iconRes < 0) {
                    viewModel?.initTextItemView(item, viewBinding.functionGroup, mCameraInfo)
                } else {
                    viewModel?.initImageItemView(item, viewBinding.functionGroup, mTimeline)
                }

                view?.let {
                    // New buttons start enabled only if playback has already enabled the group.
                    it.isEnabled = isGroupItemEnabled
                    viewBinding.functionGroup.addView(it)
                }
            }
        }

        // Then live-only or playback-only buttons are shown or hidden and the dark or light style
        // is applied.
        updateFunctionGroupVisible()
        updateFunctionGroupStyle()
    }

    private fun initSignalView() {
        Logger.log(TAG, "MultiChannelLiveFragment#initSignalView- isG4IOTCamera=${mCameraInfo?.isG4IOTCamera()}")
        val imageResId: Int
        var signalLevel = 0
        // 4G IoT cameras use the 4G level drawable and their 4G level; other cameras use the Wi-Fi
        // list and Wi-Fi level, with 0 when unknown.
        if (mCameraInfo?.isG4IOTCamera() == true) {
            signalLevel = mCameraInfo?.getG4SignalLevel()?.toInt() ?: 0
            imageResId = R.drawable.selector_multi_channel_signal_4g_level
        } else {
            signalLevel = mCameraInfo?.getWifiLevel() ?: 0
            imageResId = R.drawable.wifi_level_list_live
        }
        controller?.landImgSignal?.setImageResource(imageResId)
        controller?.landImgSignal?.setImageLevel(signalLevel)
        viewBinding.imgSignal.setImageResource(imageResId)
        viewBinding.imgSignal.setImageLevel(signalLevel)
        updateSignalViewStatus()
    }

    private fun initTabs() {
        // The saved order is loaded first, so saved menus lead and newly supported ones are
        // appended after them.
        this.getTabSortList()
        mCameraInfo?.let { cameraInfo ->
            // 喂食相关的菜单排在最前面
            val feedingMenus = listOf(
                BottomTabMenu.FeedingRecord,
                BottomTabMenu.FeedingSchedule,
                BottomTabMenu.AddMeal
            )
            // Feeding menus are added first, then every other supported menu in enum order.
            for (menu in feedingMenus) {
                if (menu.supportChecker.invoke(cameraInfo)) {
                    addMenu(menu)
                }
            }
            for (menu in BottomTabMenu.values()) {
                if (menu !in feedingMenus && menu.supportChecker.invoke(cameraInfo)) {
                    addMenu(menu)
                }
            }
        }
        // The visible tabs are built before their states are filled in, since the state update
        // walks mBottomTabs.
        updateBottomTabs()
        updateBottomTabMenuState()
    }

    private fun initTimeline() {
        // Reused if already built, so a recreated view keeps the same timeline object.
        if (mTimeline == null) {
            mTimeline = NewTimeline(requireContext())
        }

        mTimeline?.apply {
            initScaleType(NewTimeline.InitScale.Hour)

            initScaleDays(mCameraInfo?.getTimelineScaleDay() ?: 0)

            // The timeline uses the camera's time zone, not the phone's.
            setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timezone)))

            setIs24Hour(SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context))

            setDelegate(object : NewTimeline.TimelineDelegate {
                override fun onDateChanged(time: Long, isCurrentTime: Boolean) {
                    val date = DateTimeHelper.formatScrollDate(time)
                    Logger.log("MultiChannelLiveFragment", "onDateChanged " + "dates" + date + ",isCurrentTime:" + isCurrentTime + ", isLiveMode: ${mTimeline?.isbLiveMode()}")
                    viewModel?.timelineEvent?.emitBy(
                        TimelineEventType.DateChanged to TimelineEvent(
                            time
                        )
                    )
                }

                // In live mode, selections on this page's own timeline are ignored; anything else
                // goes out as a record selection with its SD flag.
                override fun onRecordSelected(timeline: NewTimeline, paramArchiveRecord: ArchiveRecord?, time: Long) {
                    // 直播模式下当前时间轴的选择不处理
                    if (mTimeline?.isbLiveMode() == true && mTimeline == timeline) {
                        return
                    }

                    Logger.log(TAG, "MultiChannelLiveFragment#onRecordSelected- paramArchiveRecord=$paramArchiveRecord, time=$time")
                    viewModel?.timelineRecordSelected?.emitBy(
                        TimelineRecord(
                            paramArchiveRecord,
                            time,
                            isSdcard = timeline.isSDCard()
                        )
                    )
                }

                // The scroll state value is carried in the event's time field.
                override fun onScrollStateChanged(scrollState: Int) {
                    viewModel?.timelineEvent?.emitBy(
                        TimelineEventType.ScrollStateChanged to TimelineEvent(
                            scrollState.toLong()
                        )
                    )
                }

                override fun onScaleCompleted() {
                }

                /**
                 * 滚动到了时间轴两侧端点
                 */
                override fun onScrollToEnd(atEnd: Boolean) {
                    Logger.log(TAG, "MultiChannelLiveFragment#onScrollToEnd- $atEnd")
                    // Reaching the newest end only emits ScrollToEnd; reaching the oldest end
                    // selects the first day.
                    if (atEnd) {
                        Logger.log(TAG, "MultiChannelLiveFragment#onScrollToEnd- emit ScrollToEnd")
                        viewModel?.timelineEvent?.emitBy(
                            TimelineEventType.ScrollToEnd to TimelineEvent()
                        )
                        return
                    }

                    // 回到第一天
                    var lastTime: Long = System.currentTimeMillis()
                    // The first day starts DAY_MAX_COUNT − 1 days before now; if that count were
                    // 7, this would be now minus 6 × 86,400,000 ms.
                    lastTime -= (NewTimeline.DAY_MAX_COUNT - 1) * 24 * 60 * 60 * 1000L
                    val timeLastRecord = mTimeline?.findRecordByTime(lastTime)
                    viewModel?.timelineRecordSelected?.emitBy(
                        TimelineRecord(
                            timeLastRecord,
                            lastTime,
                            isSdcard = mTimeline?.isSDCard() ?: true
                        )
                    )
                }

                override fun onTouchState(motionEvent: MotionEvent?) {
                }

                override fun onReset() {
                }

                override fun onRefPosChanged(changed: Boolean) {
                }

                // The clip's end is its start plus its duration in seconds times 1000. Example:
                // start 1,000,000 and duration 30 give 1,030,000.
                override fun onSelectedTimeChanged(clipDragInfo: NewTimeline.ClipDragInfo) {
                    clipDragInfo?.let { clipInfo ->
                        getPlayBackFrag()?.let { fragment ->
                            val timelineRecord: ArchiveRecord? =
                                mTimeline?.getTimelineRecord(clipInfo.startTime, clipInfo.startTime + (clipInfo.during * 1000))
                            fragment.onSelectedTimeChanged(clipInfo, timelineRecord)
                        }
                    }
                }
            })

            setSDCard(viewModel?.isPlayWithSDCard(mCameraInfo) == true)

            // Sets DateTimeHelper's time zone to the camera's zone, adding the zone name when
            // time-zone support is on.
            if (AppSetting.SUPPORTTIMEZONE) {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timezone)),
                    ZonePicker.getZoneName(this@MultiChannelLiveFragment.context, ZonePicker.getTimezoneID(mCameraInfo?.timezone)),
                    SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context)
                )
            } else {
                DateTimeHelper.setTimeZone(
                    TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo?.timezone)),
                    SystemUtils.is24HourFormat(this@MultiChannelLiveFragment.context)
                )
            }
        }
    }

    /**
     * Opens the page or action for a tab. The bottom_frame height is set first when the helper
     * gives a custom height for that menu.
     */
    private fun onTabClick(menu: BottomTabMenu, controller: PtzController) {
        //**************************动态设置bottom_frame的高度**************************
        MultiChannelUIFlowHelper.customBottomFragmentHeight(mCameraInfo, menu)?.let {
            //更新 bottom_frame 的高度
            viewBinding.bottomFrame.apply {
                val layoutParam = layoutParams as ConstraintLayout.LayoutParams
                layoutParam.height = it.toInt()
                layoutParams = layoutParam
            }
        }
        when (menu) {
            BottomTabMenu.MessageNotify -> { //消息通知
                CLGPManager.getInstance().send(
                    "eventLog",
                    CLGPBaseProperty(0),
                    "MessagePush",
                    "MessagePushClick",
                    "Event"
                )
                startActivity(
                    JumpUitl.createSettingNotifyIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            // The message page opens in bottom_frame below an updated top margin.
            BottomTabMenu.Message -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                MultiChannelUIFlowHelper.updateBottomFrameTopMargin(viewBinding)
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelLiveMessageFrag(mCameraInfo)
                    )
                    ?.commit()
            }

            // Cloud playback uses one player and the shared timeline.
            BottomTabMenu.CloudPlayback -> {
                viewModel?.showPlayBackStatus = true
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelPlayBackFrag(
                            mCameraInfo,
                            mTimeline,
                            false, //isSDCard
                            1,
                        ).also { playBackFrag = it }
                    )
                    ?.commit()
            }

            BottomTabMenu.SdcardPlayback -> { //SD卡回看 并且展示 timeLine
                viewModel?.showPlayBackStatus = true
                showOrHideBottomFunctionFrag(true) //show bottom frag
                // SD playback uses as many players as the controller has, or 1 without a
                // controller.
                val playersCount = this@MultiChannelLiveFragment.controller?.playerBinder?.getPlayersCount() ?: 1
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame, MultiChannelPlayBackFrag(
                            mCameraInfo,
                            mTimeline,
                            true,
                            playersCount
                        )
                            .also { playBackFrag = it }
                    )
                    ?.commit()
            }

            // The full PTZ page asks the controller for its PTZ player with null; the list-only
            // page below asks with the given PTZ controller.
            BottomTabMenu.Ptz -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame, MultiChannelPtzFrag(
                            mCameraInfo,
                            this@MultiChannelLiveFragment.controller?.getPTZPlayerController(null),
                            this@MultiChannelLiveFragment.controller?.playerControllers,
                            controller
                        )
                    )
                    ?.commit()
            }

            BottomTabMenu.PtzList -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                val ptzListFrag = MultiChannelPtzFrag(
                    mCameraInfo,
                    this@MultiChannelLiveFragment.controller?.getPTZPlayerController(controller),
                    this@MultiChannelLiveFragment.controller?.playerControllers,
                    controller
                ).also { it.setOnlyPtzList(true) }
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(R.id.bottom_frame, ptzListFrag)
                    ?.commit()
            }

            BottomTabMenu.ScreenSaver -> { //屏幕保护
                startActivity(
                    JumpUitl.createSettingScreenSaverIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.BackgroundPicture -> { //背景图片
                startActivity(
                    JumpUitl.createSettingWallPaperIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.Clock -> {
                startActivity(
                    JumpUitl.createSettingClockIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.Music -> {
            }

            BottomTabMenu.ScreenOff -> {
                startActivity(
                    JumpUitl.createSettingScreenOffIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.CloudAlbum -> {
                this@MultiChannelLiveFragment.context?.let { context ->
                    val intent = Intent()
                    intent.putExtra(".src", mCameraInfo?.srcId)
                    intent.putExtra(".ALBUM_TYPE", 901)
                    intent.setClass(context, CloudAlbumActivity::class.java)
                    startActivity(intent)
                }
            }

            BottomTabMenu.Share -> {
                startActivity(
                    JumpUitl.createShareIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.LinkageSettings -> {
                startActivity(
                    JumpUitl.createSettingLinkageIntent(
                        context, mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE,
                        CloudManager.getInstance().token
                    )
                )
            }

            BottomTabMenu.AccompanyElves -> {
                try {
                    val intent = JumpUitl.createAccompanyElvesIntent(
                        context,
                        mCameraInfo?.srcId,
                        mCameraInfo?.channelNo ?: Int.MIN_VALUE, 0
                    )
                    intent?.apply {
                        startActivity(this)
                    }
                } catch (_e: Throwable) {
                    Logger.error(
                        TAG,
                        "MultiChannelLiveFragment#onTabClick",
                        _e
                    )
                }
            }

            // Same busy check as handleAddMealClick; any throwable is only logged.
            BottomTabMenu.AddMeal -> {
                try {
                    com.v2.clsdk.common.Logger.info(TAG, "user_click AddMeal按钮点击")

                    // 检查是否正在执行加餐操作
                    if (isAddMealInProgress) {
                        com.v2.clsdk.common.Logger.verbose(TAG, "user_click AddMeal正在进行中，显示忙碌提示")
                        val errorToast = getString(R.string.feeder_error_food_occupied)
                        showSuccessToast(errorToast)
                        return
                    }

                    com.v2.clsdk.common.Logger.info(TAG, "user_click AddMeal开始执行加餐")
                    // 执行加餐逻辑
                    handleAddMeal()
                } catch (e: Throwable) {
                    com.v2.clsdk.common.Logger.debug(TAG, "user_click AddMeal按钮点击异常", e)
                }
            }

            BottomTabMenu.Night -> {
                val list: java.util.ArrayList<String> = java.util.ArrayList()
                mCameraInfo?.let { camera ->
                    list.addAll(nightVisionHashMap.keys)
                    // The sheet preselects the row whose setting equals the camera's current
                    // night-vision value, or row 0 when none matches.
                    var index = 0
                    list.forEachIndexed { i, key ->
                        nightVisionHashMap[key]?.let {
                            if (it == camera.getNightVision?.value) {
                                index = i
                            }
                        }
                    }
                    //使用MoreActionSheet
                    MoreActionSheet
                        .show(this@MultiChannelLiveFragment.activity, list, index)
                        .setOnActionClickListener { position ->
                            lifecycleScope.launch {
                                // The tapped row is turned back into a setting value through the
                                // label map before it is saved.
                                val key = list.getOrNull(position) ?: return@launch
                                val value = nightVisionHashMap[key] ?: return@launch
                                val cameraInfo = mCameraInfo ?: return@launch
                                cameraInfo.saveNightVision(value) { _: Boolean -> }
                            }
                        }
                }
            }

            BottomTabMenu.Light -> {
                if (lightHashMap.size < 2) {
                    return
                }
                mCameraInfo?.let { camera ->
                    val list: java.util.ArrayList<String> = java.util.ArrayList()
                    // The level returned here is mapped to its preselected row in the key order
                    // of lightHashMap (auto, on, off).
                    val currentCode = 2 - getLightLevelSafely(camera.getLight?.value)
                    // With levels auto 2, on 1 and off 0, the preselected row 2 − level picks row
                    // 0 for auto, row 1 for on and row 2 for off, matching lightHashMap's key
                    // order.
                    for (key in lightHashMap.entries) {
                        list.add(key.key)
                    }
                    MoreActionSheet
                        .show(this@MultiChannelLiveFragment.activity, list, currentCode)
                        .setOnActionClickListener { position ->
                            lifecycleScope.launch {
                                val key = list.getOrNull(position) ?: return@launch
                                val code = lightHashMap[key] ?: return@launch
                                // The chosen code goes to LightTabAction, which runs in this
                                // coroutine.
                                LightTabAction(this@MultiChannelLiveFragment, code).invoke(this)
                            }
                        }
                }
            }

            BottomTabMenu.Siren -> {
                val mCameraInfo = mCameraInfo ?: return
                // The siren switch runs on IO, and the tab is updated on Main only when the switch
                // reports success.
                lifecycleScope.launch(Dispatchers.IO) {
                    if (activity == null) {
                        return@launch
                    }
                    val switch = mCameraInfo.switchSiren(activity!!)
                    if (switch) {
                        withContext(Dispatchers.Main) {
                            SirenTabUpdate(mCameraInfo, this@MultiChannelLiveFragment).invoke(this)
                        }
                    }
                }
            }

            BottomTabMenu.Switch -> {
                mCameraInfo?.let { camera ->
                    lifecycleScope.launch(block = TurnOnTabAction(camera, this@MultiChannelLiveFragment))
                }
            }

            BottomTabMenu.AutoTracking -> {
                mCameraInfo?.let { camera ->
                    lifecycleScope.launch(block = AutoTrackingTabAction(camera, this@MultiChannelLiveFragment))
                }
            }

            BottomTabMenu.PeopleDetection -> {
                switchPeopleDetection()
            }

            BottomTabMenu.MotionDetection -> {
                switchMotionDetection()
            }

            // After sorting, the dialog's callback rebuilds the tab list from the edited order.
            BottomTabMenu.Sort -> {
                //排序界面
                activity?.let { net ->
                    TabSortDialog(
                        net,
                        mBottomTabMenuList,
                        originSort,
                        sortKey,
                    ) {
                        updateBottomTabs()
                    }.show(net.getSupportFragmentManager(), "TabSortDialog")
                }
            }

            // The feeding record tab opens MultiChannelFeedingScheduleFrag in bottom_frame, while
            // the feeding schedule tab opens the feed plan screen.
            BottomTabMenu.FeedingRecord -> {
                showOrHideBottomFunctionFrag(true) //show bottom frag
                this.activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.bottom_frame,
                        MultiChannelFeedingScheduleFrag(mCameraInfo)
                    )
                    ?.commit()
            }

            BottomTabMenu.FeedingSchedule -> {
                try {
                    val cameraInfo = mCameraInfo ?: return
                    cameraInfo.srcId?.let { srcId ->
                            val intent = JumpUitl.createPetFeederFeedPlanIntent(context, srcId, null, null)
                            startActivity(intent)
                        }
                } catch (e: Throwable) {
                    com.v2.clsdk.common.Logger.error(
                        TAG,
                        "MultiChannelLiveFragment#onTabClick FeedingSchedule",
                        e
                    )
                }
            }

            BottomTabMenu.FullColorNight -> {
                activity?.let { act ->
                    mCameraInfo?.showNightSheet(act)
                }
            }
        }
    }

    private fun updateBottomTabs() {
        mBottomTabs.clear()
        // Keeps the saved order and drops feeding tabs that the camera does not support.
        mBottomTabMenuList.forEach { tabMenu ->
            val shouldInclude = when (tabMenu) {
                // 只有是pet2的设备才显示这三个菜单
                BottomTabMenu.FeedingRecord, BottomTabMenu.FeedingSchedule, BottomTabMenu.AddMeal -> {
                    val camera = mCameraInfo
                    if (camera == null) {
                        false
                    } else {
                        val supportCheck = when (tabMenu) {
                            BottomTabMenu.FeedingRecord -> camera.isPetFeeder2  // pet2就显示
                            BottomTabMenu.FeedingSchedule -> {
                                // pet2 且 general里的feedingSchedules_v2.support==1 才显示
                                camera.isPetFeeder2 && 
                                (camera.settingProfile?.general?.feedingSchedules_v2?.support ?: 0) == 1
                            }
                            BottomTabMenu.AddMeal -> camera.isPetFeeder2 && camera.isManualFeedSupported  // 是pet2且支持手动喂养
                            else -> true
                        }
                        supportCheck
                    }
                }
                else -> true // 其他tab都显示
            }
            
            if (shouldInclude) {
                mBottomTabs.add(TabItem(tabMenu))
            }
        }
        // The Sort tab is always last, and only for cameras that are not privately shared.
        if (isSupportTab(true)) {
            mBottomTabs.add(TabItem(BottomTabMenu.Sort))
        }
        // Widths and the progress bar are set from the new count before the adapter redraws.
        updateTabsUI()

        viewBinding.functionTabs.adapter?.notifyDataSetChanged()
    }

    private fun updateFunctionGroupStyle() {
        val mCameraInfo = mCameraInfo
        // Dark or light style depends on the camera and on whether the bottom page is open.
        val isBottomShow = viewBinding.bottomFrame.visibility == View.VISIBLE
        val useDarkStyle = MultiChannelUIFlowHelper.isUseDarkStyle(mCameraInfo, isBottomShow)
        // Image buttons switch level between 0 and 1, except the voice changer, which swaps its
        // whole drawable.
        for (view in viewBinding.functionGroup.children) {
            (view as? ImageView)?.let { imageView ->
                if (imageView.tag == PlayerOperateMenu.VoiceChanger) {
                    val imageResId = if (useDarkStyle) R.drawable.level_list_voice_changer_light else R.drawable.level_list_voice_changer
                    imageView.setImageResource(imageResId)
                } else {
                    imageView.setImageLevel(if (useDarkStyle) 1 else 0)
                }
                // Swapping drawables drops the running talk animation, so it is found and started
                // again.
                if (imageView.tag == PlayerOperateMenu.AudioTalkDuplex && mAudioTalkAnimation != null) {
                    startAudioTalkAnimation(imageView)
                }
            }
            // Text buttons switch their background level and colour list to match.
            view.findViewById<TextView>(R.id.txt_name)?.let { txtName ->
                txtName.background.level = if (useDarkStyle) 1 else 0
                val colorStateId = if (useDarkStyle) R.color.text_color_gunball_live_hd else R.color.text_color_gunball_live_hd_dark
                val colorStateResId = resources.getColorStateList(colorStateId, null)
                txtName.setTextColor(colorStateResId)
            }
        }
        // The status bar is black for dark style in the overlapping flow, or when functions can
        // hide and the bottom page is open; it is white otherwise.
        activity?.let { activity ->
            viewBinding.txtBitrate.setTextColor(activity.getColor(if (useDarkStyle) R.color.clr_white else R.color.theme_txt_standard))
            // Black status bar for dark style in the overlapping flow; otherwise black only when
            // functions can hide and the bottom frame is shown.
            val sbColorId = if (useDarkStyle && flowType==FLOW_TYPE_OVERLAPPING) {
                R.color.clr_black
            } else {
                if (MultiChannelUIFlowHelper.supportHideFunctions(mCameraInfo) && viewBinding.bottomFrame.visibility == View.VISIBLE) {
                    R.color.clr_black
                } else {
                    R.color.clr_white
                }
            }
            ScreenUtils.setWindowStatusBarColor(activity, sbColorId)
        }
    }

    /**
     * Start/pause shows only during playback, and talk and HD only while live.
     */
    private fun updateFunctionGroupVisible() {
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.StartAndPause }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.viewModel?.isLive == false) View.VISIBLE else View.GONE
        }
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.AudioTalkDuplex || it.tag == PlayerOperateMenu.AudioTalk }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.viewModel?.isLive == true) View.VISIBLE else View.GONE
        }
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.HD }?.let { view ->
            view.visibility = if (this@MultiChannelLiveFragment.viewModel?.isLive == true) View.VISIBLE else View.GONE
        }
        // Speed shows during playback of a camera that is not privately shared, for cloud playback
        // or for SD playback on cameras that support SD speed.
        viewBinding.functionGroup.children.firstOrNull { it.tag == PlayerOperateMenu.Speed }?.let { view ->
            view.visibility = if (
                mCameraInfo?.isPrivateShare() == false
                && viewModel?.isLive == false
                && (viewModel?.isPlayWithSDCard(mCameraInfo) == false || mCameraInfo.supportsSdSpeedPlayback)
            ) View.VISIBLE else View.GONE
        }
    }

    private fun updateLinkageZoom() {
        var isSupport = false
        // The zoom box is allowed only while live, enabled and with the bar shown; in landscape
        // the gun view must also be the large one.
        if (viewModel?.isLive == true && isGroupItemEnabled && viewModel?.isShowControllerBar == true) {
            if (isLand()) {
                val dragView = viewBinding.root.findViewById<GunballDragView>(R.id.dragView)
                isSupport = dragView?.isGunInBig() == true
            } else {
                isSupport = true
            }
        }
        // Cameras without zoomable linkage always hide the box; with no zoom setting, or one whose
        // support is 0, visibility is left as it was.
        mCameraInfo?.let { info ->
            if (info.isGbalrmlOnWithZoom) {
                val dvcGbMode: SupportValue<Any>? = info.settingProfile?.general?.dvc_gblzoom
                dvcGbMode?.takeIf { f -> f.support > 0 }?.let { zoom ->
                    var xAxis = 0
                    // Example: "120:45" gives x 120 and y 45. A value without a colon keeps 0, 0;
                    // in "abc:5" the x parse fails, so both stay 0.
                    var yAxis = 0
                    // value has the form "x:y"
                    (zoom.value as CharSequence).split(":").let { coordinates ->
                        if (coordinates.size > 1) {
                            try {
                                xAxis = coordinates[0].toInt()
                                yAxis = coordinates[1].toInt()
                            } catch (e: NumberFormatException) {
                                Logger.warn(
                                    "MultiChannelPlayerController",
                                    "NumberFormatException: ${e.message}"
                                )
                                yAxis = 0
                            }
                        }
                    }
                    viewBinding.linkageZoom.visibility = if (isSupport) View.VISIBLE else View.GONE
                    viewBinding.linkageZoom.setCoordinate(xAxis, yAxis)
                }
            } else {
                viewBinding.linkageZoom.visibility = View.GONE
            }
        }
    }

    /**
     * 根据网络状态更新网络依赖按钮的状态
     * 
     * @param networkConnected 网络是否连接
     */
    private fun updateNetworkDependentButtonsState(networkConnected: Boolean) {
        // Only the add-meal tab is touched here, and it stays enabled whether or not the network
        // is up; any exception is logged.
        try {
            Logger.info("MultiChannelLiveFragment", "network_status 更新网络依赖按钮状态: networkConnected=$networkConnected")
            
            // 更新AddMeal按钮状态（现在不受网络状态影响，始终可点击）
            mBottomTabs.filter { it.tabMenu == BottomTabMenu.AddMeal }.forEach { tab ->
                // AddMeal按钮不受网络状态影响，始终可点击
                tab.tabMenu.isEnabled = true
                Logger.info("MultiChannelLiveFragment", "network_status AddMeal按钮状态: ${tab.tabMenu.name}, isEnabled=true (不受网络状态影响)")
            }
            
            // 更新列表显示
            viewBinding.functionTabs.adapter?.notifyDataSetChanged()
            
        } catch (e: Exception) {
            Logger.error("MultiChannelLiveFragment", "network_status 更新网络依赖按钮状态失败", e)
        }
    }
}
