/*
 * Runs a debug-only floating tool box as an Android service. The service owns one overlay window
 * whose controls flip DebugConfig flags and open test screens. Visibility is driven by a
 * companion-level MutableStateFlow that the service collects on the main thread, mapping each
 * value onto show or hide. Because show and hide write the same value back, the flow and the
 * window stay in step without looping. A boolean kept in an encrypted preference store remembers
 * whether the tool box is wanted. The app foreground/background listener hides the window, or
 * re-shows it when that boolean is on, and the static entry points showAndRemember and tryShow
 * write or read it before pushing true into the flow.
 */
package com.arcsoft.privarex.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleService

import com.arcsoft.closeli.CrashReport
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.Permissions
import com.arcsoft.privarex.device.functions.digitalFence.DigitalFenceActivity
import com.arcsoft.closeli.account.ProStgSwitcher
import com.arcsoft.privarex.aplink.LanSearchHelper
import com.arcsoft.privarex.databinding.FloatingToolBoxBinding
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.closeli.doorbell.DoorbellCallHelper
import com.arcsoft.privarex.lowpower.BatteryInfoActivity
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallHelper
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.privarex.purchase.GetFreeServiceDialog
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.utils.AppFloatingWindow
import com.arcsoft.privarex.utils.CommonInputDialog
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.WifiConnectHelper
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger

import app.device.DeviceState
import app.device.supportsDigitalFence

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 调试开关
 *
 * ```
 *       不要在这里写业务代码
 *       不要在这里写业务代码
 *       不要在这里写业务代码
 * ```
 *
 */
class ToolBoxService : LifecycleService() {

    /**
     * Created in onCreate and never cleared, so it is null only before onCreate runs, a case
     * show() checks for.
     */
    private var toolBox: ToolBox? = null

    /**
     * Same store and file name that onForeground and the companion functions open, so
     * KEY_SHOW_TOOL_BOX written through this field is what they read.
     */
    private val preferences = EncryptPreference.getInstance(
        IPCamApplication.getContext(),
        "GeneralInfo"
    )

    /**
     * Dismisses the overlay and writes false into the switch. When the collector calls this, the
     * value is already false, so the assignment is no change and does not trigger the collector
     * again. Any exception from dismiss is logged and swallowed, so a failed dismiss does not
     * reach the caller.
     */
    private fun hide() {
        Logger.debug(TAG, "ToolBoxDebug hide() called")
        Logger.debug(TAG, "ToolBoxDebug toolBox instance: $toolBox, isNull=${toolBox == null}")
        try {
            toolBox?.dismiss()
            toolBoxSwitch.value = false
            Logger.debug(TAG, "ToolBoxDebug hide() completed, toolBoxSwitch.value=false")
        } catch (e: Exception) {
            Logger.error(TAG, "ToolBoxDebug hide() ERROR: Exception occurred: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Unlike hide, this also stores false under KEY_SHOW_TOOL_BOX and commits it. The next
     * onForeground or tryShow then leaves the tool box hidden until showAndRemember stores true
     * again.
     */
    private fun hideAndRemember() {
        Logger.debug(TAG, "ToolBoxService#hideAndRemember")
        toolBox?.dismiss()
        preferences.putBoolean(KEY_SHOW_TOOL_BOX, false)
        preferences.commit()
        toolBoxSwitch.value = false
    }

    /**
     * Does nothing but log while toolBox is null. On success it writes true back to the switch, so
     * callers that bypass the flow, such as onForeground, leave the flow's value matching what is
     * on screen.
     */
    private fun show() {
        Logger.debug(TAG, "ToolBoxDebug show() called")
        Logger.debug(TAG, "ToolBoxDebug toolBox instance: $toolBox, isNull=${toolBox == null}")
        Logger.debug(TAG, "ToolBoxDebug show() hasDrawOverlaysPermission: ${PermissionUtils.isGrantedDrawOverlays()}")
        if (toolBox == null) {
            Logger.error(TAG, "ToolBoxDebug show() ERROR: toolBox is null, cannot show")
            return
        }
        try {
            Logger.debug(TAG, "ToolBoxDebug Calling toolBox.show()")
            toolBox?.show()
            toolBoxSwitch.value = true
            Logger.debug(TAG, "ToolBoxDebug toolBox.show() completed, toolBoxSwitch.value=true")
        } catch (e: Exception) {
            Logger.error(TAG, "ToolBoxDebug show() ERROR: Exception occurred: ${e.message}")
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug(TAG, "ToolBoxDebug ToolBoxService#onCreate called")
        toolBox = ToolBox(this)
        Logger.debug(TAG, "ToolBoxDebug ToolBox instance created: $toolBox")
        // Collection runs on the main dispatcher because show and hide touch views. toolBox is
        // built just above so that the first delivered value can act on it.
        toolBoxSwitch.collect(CoroutineScope(Dispatchers.Main)) { value ->
            Logger.debug(TAG, "ToolBoxDebug toolBoxSwitch observer triggered, value=$value")
            Logger.debug(TAG, "ToolBoxDebug Current toolBox instance: $toolBox, isNull=${toolBox == null}")
            if (value) {
                Logger.debug(TAG, "ToolBoxDebug toolBoxSwitch=true, calling show()")
                show()
            } else {
                Logger.debug(TAG, "ToolBoxDebug toolBoxSwitch=false, calling hide()")
                hide()
            }
        }
        // Registered after the window exists, so foreground/background events only ever see a
        // non-null toolBox.
        AppUtils.registerAppStatusChangedListener(applicationCallback)
        Logger.debug(TAG, "ToolBoxDebug ToolBoxService#onCreate completed, registered app status listener")
    }

    override fun onDestroy() {
        Logger.debug(TAG, "ToolBoxService#onDestroy")
        super.onDestroy()
        // Removes the listener added in onCreate. That listener captures this service and would
        // otherwise keep calling show and hide on it.
        AppUtils.unregisterAppStatusChangedListener(applicationCallback)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug(TAG, "ToolBoxService#onStartCommand")
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read.
        return START_STICKY
    }

    /**
     * Ties the overlay to app visibility. Going to the background always hides the window without
     * touching the stored preference, so the window can come back on the next foreground.
     */
    private val applicationCallback = object : Utils.OnAppStatusChangedListener {
        override fun onBackground(activity: Activity?) {
            Logger.debug(TAG, "ToolBoxDebug onBackground called, activity=${activity?.javaClass?.simpleName}")
            hide()
        }

        override fun onForeground(activity: Activity?) {
            Logger.debug(TAG, "ToolBoxDebug onForeground called, activity=${activity?.javaClass?.simpleName}")
            val hasPermission = PermissionUtils.isGrantedDrawOverlays()
            Logger.debug(TAG, "ToolBoxDebug onForeground hasDrawOverlaysPermission=$hasPermission")
            if (hasPermission) {
                val configFileSwitch = EncryptPreference.getInstance(
                    IPCamApplication.getContext(),
                    "GeneralInfo"
                ).getBoolean(KEY_SHOW_TOOL_BOX, false)
                Logger.debug(TAG, "ToolBoxDebug onForeground configFileSwitch=$configFileSwitch")
                // Shows only when the stored preference is true and the foreground activity is
                // alive. A null, finishing or destroyed activity leaves the window hidden. This
                // path calls show() directly rather than going through the flow.
                if (configFileSwitch && activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    Logger.debug(TAG, "ToolBoxDebug onForeground conditions met, calling show()")
                    show()
                } else {
                    Logger.warn(TAG, "ToolBoxDebug onForeground conditions NOT met: configFileSwitch=$configFileSwitch, activity=$activity, isFinishing=${activity?.isFinishing}, isDestroyed=${activity?.isDestroyed}")
                }
            } else {
                Logger.warn(TAG, "ToolBoxDebug onForeground no draw overlays permission, cannot show toolbox")
            }
        }
    }

    /**
     * Floating window whose content is the inflated binding. As an inner class it calls back into
     * the service's show, hide and hideAndRemember. It has two states: folded shows only the
     * entrance icon, and unfolded shows the container card. Most actions fold it after they run.
     */
    inner class ToolBox(context: Context) : AppFloatingWindow(context) {
        /**
         * Inflated from the service context, not an Activity. That is why activity launches below
         * either add FLAG_ACTIVITY_NEW_TASK or go through the top activity.
         */
        private val viewBinding = FloatingToolBoxBinding.inflate(LayoutInflater.from(context))

        fun fold() {
            viewBinding.ivToolBoxEntrance.isVisible = true
            viewBinding.cdToolBoxContainer.isVisible = false
        }

        /**
         * Both the row and the switch toggle the same flag. A row click inverts the switch's state
         * by hand. A click on the switch reads isChecked, which a CompoundButton has already
         * flipped before its click listener runs. Example: switch off, row tapped → checked =
         * true, so the flag and the switch both become true.
         */
        private fun initAutoAnswerDoorbellCall() {
            viewBinding.switchAutoAnswerDoorbellCall.isChecked = DebugConfig.autoAnswerDoorbellCall
            viewBinding.llAutoAnswerDoorbellCall.onClick {
                val checked = !viewBinding.switchAutoAnswerDoorbellCall.isChecked
                DebugConfig.autoAnswerDoorbellCall = checked
                viewBinding.switchAutoAnswerDoorbellCall.isChecked = checked
                Logger.debug(TAG, "ToolBox#initAutoAnswerDoorbellCall- set autoAnswer ${DebugConfig.autoAnswerDoorbellCall}")
            }
            viewBinding.switchAutoAnswerDoorbellCall.onClick {
                DebugConfig.autoAnswerDoorbellCall = viewBinding.switchAutoAnswerDoorbellCall.isChecked
                Logger.debug(TAG, "ToolBox#initAutoAnswerDoorbellCall- set autoAnswer ${DebugConfig.autoAnswerDoorbellCall}")
            }
        }

        /**
         * Same row/switch pattern as initAutoAnswerDoorbellCall, applied to
         * DebugConfig.autoAnswerOneClickCall.
         */
        private fun initAutoAnswerOneClickCall() {
            viewBinding.switchAutoAnswerOneClickCall.isChecked = DebugConfig.autoAnswerOneClickCall
            viewBinding.llAutoAnswerOneClickCall.onClick {
                val checked = !viewBinding.switchAutoAnswerOneClickCall.isChecked
                DebugConfig.autoAnswerOneClickCall = checked
                viewBinding.switchAutoAnswerOneClickCall.isChecked = checked
                Logger.debug(TAG, "ToolBox#initAutoAnswerOneClickCall- set autoAnswer ${DebugConfig.autoAnswerOneClickCall}")
            }
            viewBinding.switchAutoAnswerOneClickCall.onClick {
                DebugConfig.autoAnswerOneClickCall = viewBinding.switchAutoAnswerOneClickCall.isChecked
                Logger.debug(TAG, "ToolBox#initAutoAnswerOneClickCall- set autoAnswer ${DebugConfig.autoAnswerOneClickCall}")
            }
        }

        /**
         * Same row/switch pattern again, applied to DebugConfig.autoAnswerVideoTalk.
         */
        private fun initAutoAnswerVideoTalk() {
            viewBinding.switchAutoAnswerVideoTalk.isChecked = DebugConfig.autoAnswerVideoTalk
            viewBinding.llAutoAnswerVideoTalk.onClick {
                val checked = !viewBinding.switchAutoAnswerVideoTalk.isChecked
                DebugConfig.autoAnswerVideoTalk = checked
                viewBinding.switchAutoAnswerVideoTalk.isChecked = checked
                Logger.debug(TAG, "ToolBox#initAutoAnswerVideoTalk- set autoAnswer ${DebugConfig.autoAnswerVideoTalk}")
            }
            viewBinding.switchAutoAnswerVideoTalk.onClick {
                DebugConfig.autoAnswerVideoTalk = viewBinding.switchAutoAnswerVideoTalk.isChecked
                Logger.debug(TAG, "ToolBox#initAutoAnswerVideoTalk- set autoAnswer ${DebugConfig.autoAnswerVideoTalk}")
            }
        }

        private fun initCustomPlayerBufferConfig() {
            viewBinding.switchCustomPlayerBuffer.isChecked = DebugConfig.customLiveBufferNeedBuffer.value == 1
            viewBinding.switchCustomPlayerBuffer.setOnCheckedChangeListener { _, isChecked ->
                DebugConfig.customLiveBufferEnable.value = isChecked
            }
            viewBinding.tvCustomPlayerBuffer.onClick {
                // The dialogs need a live Activity, so the tap is ignored when there is no top
                // activity or it is finishing. Launching on globalMainScope lets the dialog
                // sequence keep running after the click handler returns.
                val activity = ActivityUtils.getTopActivity()?.takeIf { !it.isFinishing } ?: return@onClick
                globalMainScope.launch {
                    showCustomPlayerBufferDialogs(activity)
                }
            }
        }

        private fun initLiveDecodeType() {
            viewBinding.tvLiveDecodeType.text = DebugConfig.liveDecodeType.title
            viewBinding.tvLiveDecodeType.onClick(300L) {
                val types = DebugConfig.LiveDecodeType.values()
                // Advances to the next enum constant and wraps around. With three types and the
                // current one at index 2, 2 + 1 = 3 ≥ 3 gives 0. A value not found by indexOf
                // gives -1 + 1 = 0, the first type.
                val index = (types.indexOf(DebugConfig.liveDecodeType) + 1).let {
                    if (it >= types.size) 0 else it
                }
                val next = types[index]
                Logger.debug(TAG, "ToolBox#initView- live decode type: nextIndex=$index, nextType=$next")
                DebugConfig.liveDecodeType = next
                viewBinding.tvLiveDecodeType.text = next.title
            }
        }

        /**
         * Wires the less common actions. Those that need a device take the first camera from
         * DeviceListManager, or the first one matching a condition. They do nothing, and do not
         * fold, when no camera qualifies.
         */
        private fun initUnCommonFunctions() {
            viewBinding.run {
                initUploadCurrentDeviceCloudBucket()
                initUploadCurrentDeviceMessageList()
                initAutoAnswerDoorbellCall()
                initAutoAnswerOneClickCall()
                initAutoAnswerVideoTalk()
                initWriteCriticalLog()
                tvShowFreeServiceDialog.onClick {
                    val camera = DeviceListManager.getInstance().getCameraInfos().takeIf(List<*>::isNotEmpty)?.let { it[0] }
                        ?: return@onClick
                    ServicePackageManager.addFreeService(camera.srcId, ServicePackageType.Cloud)
                    ServicePackageManager.addFreeService(camera.srcId, ServicePackageType.VideoDetect)
                    ServicePackageManager.addFreeService(camera.srcId, ServicePackageType.SmartFiltering)
                    // map does two jobs here: it notifies each free package, and it rebuilds each
                    // one with its middle field forced to true. The rebuilt list is what the
                    // dialog is initialised with.
                    ServicePackageManager.getFreeServicePackages(camera.srcId).map {
                        ServicePackageManager.notifyFreeService(camera.srcId, it.first)
                        Triple(it.first, true, it.third)
                    }.let { packages ->
                        GetFreeServiceDialog(ActivityUtils.getTopActivity(), camera, camera.srcId).also {
                            it.initData(packages)
                            it.show()
                        }
                    }
                    fold()
                }
                tvSearchDeviceInLan.onClick {
                    Logger.debug(TAG, "ToolBox#search device in lan: start")
                    Toast.makeText(IPCamApplication.getContext(), "开始搜索局域网设备", Toast.LENGTH_SHORT).show()
                    // Searches on a fresh IO scope carrying the global exception handler, so
                    // uncaught errors in the search end up there. The interval and count are
                    // passed straight to LanSearchHelper, and results go to
                    // UnCommonLanSearchListener.
                    LanSearchHelper.startSearchDevice(
                        CoroutineScope(Dispatchers.IO + GlobalCoroutineExceptionHandler),
                        1000L,
                        90,
                        UnCommonLanSearchListener()
                    )
                }
                tvMockDoorbellCall.onClick {
                    // The elvis return sits inside the argument list. With no cameras, neither the
                    // call nor fold runs.
                    DoorbellCallHelper.startCallWithAnim(ActivityUtils.getTopActivity(), DeviceListManager.getInstance().getCameraInfos().firstOrNull()?.srcId ?: return@onClick)
                    fold()
                }
                tvMockOneClickCallV2.onClick {
                    OneClickCallHelper.startCallWithAnim(ActivityUtils.getTopActivity(), DeviceListManager.getInstance().getCameraInfos().firstOrNull()?.srcId ?: return@onClick)
                    fold()
                }
                tvGotoBatteryInfo.onClick {
                    // Picks the first low-power camera whose converted state is SLEEP or ONLINE.
                    // If none matches, nothing opens and the panel stays unfolded.
                    DeviceListManager.getInstance().getCameraInfos().find { camera ->
                        camera.isLowPower && when (camera.convertCurrentState()) {
                            DeviceState.SLEEP,
                            DeviceState.ONLINE -> true
                            else -> false
                        }
                    }?.let { cam ->
                        Bundle().also {
                            // BatteryInfoActivity receives the camera id under this key.
                            it.putString(".src", cam.srcId)
                        }.let { arguments ->
                            ActivityUtils.startActivity(arguments, BatteryInfoActivity::class.java)
                        }
                        fold()
                    }
                }
                tvCrash.onClick {
                    ActivityUtils.getTopActivity()?.let {
                        // Posting to the decor view runs the test crash on the main thread in a
                        // later message, after the click handler has returned. With no top
                        // activity nothing happens.
                        it.window.decorView.post {
                            CrashReport.testCrash()
                        }
                    }
                }
                tvDigitalFence.onClick {
                    // First camera for which supportsDigitalFence is true. The literal arguments
                    // that follow are passed unchanged to DigitalFenceActivity.start.
                    val camera = DeviceListManager.getInstance().getCameraInfos()
                        .firstOrNull { it.supportsDigitalFence }
                    camera ?: return@onClick
                    DigitalFenceActivity.start(ActivityUtils.getTopActivity(), camera.srcId, "0", "ipc1")
                    fold()
                }
                switchTimeAlbumGuideAlwaysShow.setOnCheckedChangeListener { _, isChecked ->
                    DebugConfig.timeAlbumGuideAlwaysShow = isChecked
                }
                tvWakeupAllDevice.onClick {
                    WakeupAllDeviceTask.showConfigDialog()
                    fold()
                }
                val uncommonFunctionContainer = llUncommonFunction
                // Flips each child of the uncommon section independently. If at least one child is
                // visible afterwards, the function list scrolls down 200 pixels to bring the
                // section into view. An empty container toggles nothing and does not scroll.
                tvUncommonFunction.onClick {
                    var touched = false
                    uncommonFunctionContainer.children.toList().forEach {
                        it.isVisible = !it.isVisible
                        if (it.isVisible) touched = true
                    }
                    if (touched) llFunctions.scrollBy(0, 200)
                }
            }
        }

        private fun initUploadCurrentDeviceCloudBucket() {
            viewBinding.tvUploadCurrentDeviceCloudBucket.onClick {
                // 目前局限于直播界面能获取最新 cameraInfo
                val liveActivity = ActivityUtils.getTopActivity().let { it as? LivePreviewActivity } ?: return@onClick
                // Folding happens only after both checks pass, so a tap rejected for a
                // non-LivePreviewActivity top or a null cameraInfo leaves the panel open.
                val camera = liveActivity.cameraInfo ?: return@onClick
                fold()
                globalMainScope.launch {
                    liveActivity.initUploadCurrentDeviceCloudBucket(camera)
                }
            }
        }

        private fun initUploadCurrentDeviceMessageList() {
            viewBinding.tvUploadCurrentDeviceMessageList.onClick {
                // 目前局限于直播界面能获取最新 cameraInfo
                val liveActivity = ActivityUtils.getTopActivity().let { it as? LivePreviewActivity } ?: return@onClick
                // Same guards and ordering as the cloud-bucket upload; the message upload runs on
                // globalMainScope after folding.
                val camera = liveActivity.cameraInfo ?: return@onClick
                fold()
                globalMainScope.launch {
                    uploadDeviceMessages(liveActivity, camera)
                }
            }
        }

        /**
         * Called once from onCreate, before contentView is set. Binds each top-level control to
         * its current DebugConfig value and handler, then wires the uncommon section.
         */
        private fun initView() {
            viewBinding.run {
                layIconFlag.visibility = View.VISIBLE
                // Shows checked when the default launcher icon is not enabled. Every toggle calls
                // changeIcon whatever the new checked value is.
                switchBetaIconFlag.isChecked = !LauncherUtil.isDefaultEnable(context)
                switchBetaIconFlag.setOnCheckedChangeListener { _, _ ->
                    LauncherUtil.changeIcon(context)
                }

                ivToolBoxEntrance.onClick {
                    unfold()
                }
                ivClose.onClick {
                    fold()
                }
                // The entrance icon also serves as the drag handle, moving viewDrag through
                // bindTouchMove.
                bindTouchMove(ivToolBoxEntrance, viewDrag)

                tvDeviceListData.onClick {
                    val intent = Intent(context, DebugDataActivity::class.java)
                    // The service context is not an Activity, so starting an activity from it
                    // needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@ToolBoxService.startActivity(intent)
                    fold()
                }

                initCustomPlayerBufferConfig()// video player buffer config

                tvScanAndOpenWeb.onClick {
                    scanAndOpenWeb(tvScanAndOpenWeb.context)
                }

                tvScanAndOpenWebWithResumeEvent.onClick {
                    scanAndOpenWeb(tvScanAndOpenWeb.context, true)
                }

                switchStg.isChecked = ProStgSwitcher.isStg(IPCamApplication.getContext())
                // Locked while Constant.isSTGEnv() is true. Any toggle calls ProStgSwitcher.switch
                // and then hides the tool box through the flow, leaving the stored preference
                // unchanged.
                switchStg.isEnabled = !Constant.isSTGEnv()
                switchStg.setOnCheckedChangeListener { _, _ ->
                    ProStgSwitcher.switch(IPCamApplication.getContext())
                    this@ToolBoxService.hide()
                }

                tvConnectDesignatedWifi.onClick {
                    WifiConnectHelper.connect(it.context, "Cloud_21d6", "12345678")
                }

                switchBetaDomain.isChecked = DebugConfig.isBetaDomain()
                // As with the STG switch, the new checked value is ignored: switchDomain flips the
                // setting and the tool box hides.
                switchBetaDomain.setOnCheckedChangeListener { _, _ ->
                    DebugConfig.switchDomain()
                    this@ToolBoxService.hide()
                }

                initLiveDecodeType()

                switchDisableLivePreviewIdle.setOnCheckedChangeListener { _, isChecked ->
                    DebugConfig.disablePlayerIdle = isChecked
                }

                switchLivePreviewIdle30s.setOnCheckedChangeListener { _, isChecked ->
                    DebugConfig.useCustomPlayerIdleTime = isChecked
                }

                // The same label text is written again when the idle-time dialog accepts a value,
                // so the two places must keep one format.
                tvLivePreviewIdleTime.text = "闲置时长${DebugConfig.customPlayerIdleTime}秒"
                tvLivePreviewIdleTime.onClick {
                    // Hides the overlay first so it does not cover the dialog. A successful entry
                    // calls show() again. Any other way of closing the dialog leaves the tool box
                    // hidden until the next onForeground or show.
                    this@ToolBoxService.hide()
                    showSetPreviewIdleTimeDialog()
                }

                switchAllowAnyWlanToCollectAp.isChecked = DebugConfig.allowUseAnyWLANToConnectAp
                switchAllowAnyWlanToCollectAp.setOnCheckedChangeListener { _, isChecked ->
                    DebugConfig.allowUseAnyWLANToConnectAp = isChecked
                }

                initUnCommonFunctions()

                // Folds, then hides and stores false, so the tool box stays away across foreground
                // switches until showAndRemember is called.
                tvCloseToolBox.onClick {
                    fold()
                    this@ToolBoxService.hideAndRemember()
                }
            }
        }

        /**
         * Only the switch is clickable here; its handler reads the state the switch has already
         * toggled.
         */
        private fun initWriteCriticalLog() {
            viewBinding.switchWriteCriticalLog.isChecked = DebugConfig.writeCriticalLog
            viewBinding.switchWriteCriticalLog.onClick {
                DebugConfig.writeCriticalLog = viewBinding.switchWriteCriticalLog.isChecked
                Logger.debug(TAG, "ToolBox#WriteCriticalLog- set ${DebugConfig.writeCriticalLog}")
            }
        }

        /**
         * Opens the QR capture screen once camera permission is granted. The scanTarget extra
         * tells DebugCaptureActivity what the scan is for, and the boolean extra carries
         * updateOnResume. On denial only a toast is shown and the panel stays open.
         */
        private fun scanAndOpenWeb(context: Context, updateOnResume: Boolean = false) {
            val permissions = Permissions.CameraPermissionForScanQRCode
            RequestPermissionDialog.checkAndRequest(
                context,
                permissions.title(),
                permissions.hint(),
                *permissions.permission
            ) { grant, _ ->
                if (grant) {
                    val intent = Intent(context, DebugCaptureActivity::class.java)
                    intent.putExtra("scanTarget", "scanTargetOpenWeb")
                    intent.putExtra("..OnResumeNeedUpdate", updateOnResume)
                    // flags starts at 0 on this new Intent, so adding the constant amounts to
                    // setting it. A new task is needed because this context comes from the service
                    // inflater.
                    intent.flags += Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    fold()
                } else {
                    Toast.makeText(
                        context,
                        "你拒绝了权限申请，可能无法打开相机扫码哟！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        private fun showSetPreviewIdleTimeDialog() {
            val activity: Activity? = ActivityUtils.getTopActivity()
            // Needs a live top activity. Otherwise nothing is shown and the tool box stays hidden
            // from the hide call made before this.
            if (activity != null && !activity.isFinishing) {
                CommonInputDialog(activity) {
                    setTitle("自定义闲置时长")
                    setMessage("请输入自定义闲置时长。单位：秒")
                    setOnPositiveClickListener { _, inputValue ->
                        try {
                            // toInt throws on anything that is not a whole number, such as "30.5"
                            // or empty input. The catch keeps the dialog open and shows a toast,
                            // so only a parsed value is saved, displayed and followed by show().
                            val value = inputValue.toInt()
                            DebugConfig.customPlayerIdleTime = value
                            viewBinding.tvLivePreviewIdleTime.text = "闲置时长${value}秒"
                            cancel()
                            this@ToolBoxService.show()
                        } catch (e: Exception) {
                            ToastUtils.showShort("请输入正确的时间")
                            e.printStackTrace()
                        }
                    }
                }.show()
            }
        }

        private fun unfold() {
            viewBinding.ivToolBoxEntrance.isVisible = false
            viewBinding.cdToolBoxContainer.isVisible = true
        }

        override fun onCreate() {
            super.onCreate()
            // initView runs before contentView is assigned, so the root handed to the window
            // already has every listener bound.
            initView()
            this.contentView = viewBinding.root
        }

        override fun onDrawOverlaysGranted(granted: Boolean) {
            // Only the denied case acts. It stores false so that onForeground and tryShow stop
            // trying to show a window that cannot be drawn.
            if (!granted) {
                Logger.debug(TAG, "ToolBox#onDrawOverlaysGranted: $granted")
                Toast.makeText(
                    IPCamApplication.getContext(),
                    "请打开悬浮窗权限以使用工具箱",
                    Toast.LENGTH_SHORT
                ).show()
                this@ToolBoxService.hideAndRemember()
            }
        }
    }

    companion object {
        private const val TAG = "ToolBoxService"
        /**
         * Shared by every service instance and by the static entry points. That lets
         * showAndRemember and tryShow drive a running service without a reference to it. It starts
         * as false.
         */
        private val toolBoxSwitch = MutableStateFlow(false)
        private const val KEY_SHOW_TOOL_BOX = "KEY_SHOW_TOOL_BOX"

        /**
         * Stores the wish to show and pushes true into the switch. Without overlay permission it
         * opens the app's settings page and shows a toast when a live top activity exists. The
         * preference write and the emission happen either way.
         */
        fun showAndRemember() {
            Logger.debug(TAG, "ToolBoxDebug showAndRemember() called")
            val applicationContext = IPCamApplication.getContext()
            Logger.debug(TAG, "ToolBoxDebug Application context: $applicationContext")
            val hasPermission = PermissionUtils.isGrantedDrawOverlays()
            Logger.debug(TAG, "ToolBoxDebug hasDrawOverlaysPermission: $hasPermission")
            if (!hasPermission) {
                Logger.warn(TAG, "ToolBoxDebug No draw overlays permission, requesting permission first")
                val topActivity = ActivityUtils.getTopActivity()
                if (topActivity != null && !topActivity.isFinishing) {
                    Logger.debug(TAG, "ToolBoxDebug Launching permission settings for top activity: ${topActivity.javaClass.simpleName}")
                    PermissionUtils.launchAppDetailsSettings()
                    Toast.makeText(applicationContext, "请打开悬浮窗权限以使用工具箱", Toast.LENGTH_LONG).show()
                } else {
                    Logger.error(TAG, "ToolBoxDebug Cannot request permission: no valid top activity")
                }
            }
            // top activity
            val topActivity = ActivityUtils.getTopActivity()
            Logger.debug(TAG, "ToolBoxDebug topActivity: ${topActivity?.javaClass?.simpleName}, isFinishing=${topActivity?.isFinishing}, isDestroyed=${topActivity?.isDestroyed}")
            Logger.debug(TAG, "ToolBoxDebug isAppForeground: ${AppUtils.isAppForeground()}")
            // 将开关记录到文件
            val preferences: EncryptPreference =
                EncryptPreference.getInstance(applicationContext, "GeneralInfo")
            Logger.debug(TAG, "ToolBoxDebug About to save KEY_SHOW_TOOL_BOX=true to SharedPreferences")
            preferences.putBoolean(KEY_SHOW_TOOL_BOX, true)
            // commit writes synchronously; its result is logged and the value is read back before
            // the emission below.
            val commitResult = preferences.commit()
            Logger.debug(TAG, "ToolBoxDebug SharedPreferences commit result: $commitResult")
            Logger.debug(TAG, "ToolBoxDebug Verify saved value: KEY_SHOW_TOOL_BOX=${preferences.getBoolean(KEY_SHOW_TOOL_BOX, false)}")
            // 触发浮动窗口
            Logger.debug(TAG, "ToolBoxDebug About to emit toolBoxSwitch=true, current value=${toolBoxSwitch.value}")
            // StateFlow ignores a write equal to its current value. Resetting to false first makes
            // the following true an actual change even when the switch already held true.
            toolBoxSwitch.value = false
            Logger.debug(TAG, "ToolBoxDebug toolBoxSwitch reset to false")
            toolBoxSwitch.emitBy(true)
            Logger.debug(TAG, "ToolBoxDebug toolBoxSwitch emitted, new value=${toolBoxSwitch.value}")
            if (hasPermission) {
                Logger.debug(TAG, "ToolBoxDebug Has permission, toolbox should show now")
            } else {
                Logger.warn(TAG, "ToolBoxDebug No permission yet, please grant permission and toolbox will show automatically")
            }
        }

        /**
         * Re-emits only when the stored preference is already true. It never writes the
         * preference, so it restores an earlier showAndRemember rather than enabling the tool box
         * on its own.
         */
        fun tryShow() {
            Logger.debug(TAG, "ToolBoxDebug tryShow() called")
            val applicationContext = IPCamApplication.getContext()
            Logger.debug(TAG, "ToolBoxDebug tryShow() application context: $applicationContext")
            val configFileSwitch = EncryptPreference.getInstance(
                applicationContext,
                "GeneralInfo"
            ).getBoolean(KEY_SHOW_TOOL_BOX, false)
            Logger.debug(TAG, "ToolBoxDebug tryShow() configFileSwitch=$configFileSwitch")
            if (configFileSwitch) {
                Logger.debug(TAG, "ToolBoxDebug tryShow() configFileSwitch=true, resetting and emitting toolBoxSwitch")
                // Same reset-then-emit sequence as in showAndRemember, for the same reason.
                toolBoxSwitch.value = false
                Logger.debug(TAG, "ToolBoxDebug tryShow() toolBoxSwitch reset to false, current value=${toolBoxSwitch.value}")
                toolBoxSwitch.emitBy(true)
                Logger.debug(TAG, "ToolBoxDebug tryShow() toolBoxSwitch emitted true, current value=${toolBoxSwitch.value}")
            } else {
                Logger.debug(TAG, "ToolBoxDebug tryShow() configFileSwitch=false, not showing toolbox")
            }
        }
    }
}
