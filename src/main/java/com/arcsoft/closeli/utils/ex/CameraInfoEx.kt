/*
 * Extension and top-level helpers for CameraInfo that read its cached settings profile, derive
 * device state and playback capabilities, and send setting changes to the device or the cloud.
 * Toggle helpers wrap callback-based SaveSettingTask or Privarex calls in suspendCoroutine, flip
 * an On/Off value, and write it back into the cached profile only when failflag is 0. Navigation
 * helpers build Intents for the live, one-click-call, pet feeder and low-power pages, waking
 * low-power devices first through one shared DoorbellWakeupTask. The AP hotspot helpers run in
 * sequence: switchAPHotspot, WifiConnectHelper.connect with ConnectApCallback, verifyAndUpdate,
 * then toApLive, all sharing one file-level progress dialog. Realtime-status codes are kept per
 * srcId in a map that getLastRealtimeStatusResult reads.
 */
package com.arcsoft.closeli.utils.ex

import app.device.supportsNightVisionModel2
import com.arcsoft.closeli.lowpower.LowPowerEventListActivity
import app.device.getNightVisionModel
import app.device.getNightVision
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.dhlive.controller.LiveFunctionType
import com.arcsoft.closeli.dhlive.functionfrag.LivePlayerFunctionFrag
import app.device.DeviceCapabilities
import app.device.DeviceModel
import com.arcsoft.closeli.dhmain2.ads.AdsManager

import java.io.FileOutputStream
import app.device.DeviceFeature
import app.device.isAutoCruiseOn
import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import device.hasFeature
import device.supportsLongTimeline
import device.isHwDecodeExcluded
import device.isHwDecodeLimited
import device.isHwDecodeRestricted
import com.arcsoft.closeli.video.PlayerUtils
import com.v2.clsdk.model.HardwareSolutionEnum
import com.arcsoft.privarex.dhlive.LivePreviewActivity
import com.arcsoft.privarex.oneclickcall.v2.OneClickCallActivity
import java.io.File
import java.io.BufferedOutputStream
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import executor.ExecutorHolder
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.lifecycleScope
import cloud.CloudManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.dhmain.NotificationHandler
import com.arcsoft.privarex.purchase.DoorbellWakeupTask
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.data.ServicePackageInfo
import com.arcsoft.privarex.servicepackage.isCloudFree
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.statistic.StatisticUtils
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.FastBlur
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.isDeviceInitializing
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.v2.clhttpclient.api.interfaces.CLCallback
import app.device.supportsHdv3
import com.v2.settings.bean.NewHDVideo
import com.v2.settings.bean.HDVideoV3
import com.v2.settings.bean.HDVideo
import com.v2.clhttpclient.api.model.BellWakeUpResult
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.settings.bean.SupportValue
import app.device.DeviceState
import app.device.isGunBall
import app.device.isPetFeeder2
import com.arcsoft.privarex.petfeeder.PetFeederActivity
import app.device.getDvcFwdtc
import app.device.getDvcRemotectl
import app.device.getDvcSiren
import app.device.getDvcTempdtc
import app.device.getMotionDetectStatus
import app.device.getSimSpSelf
import app.device.isPerfModeOn
import app.device.isLowPowerWithLowBattery
import app.device.supportsPerfMode
import app.device.supportsRealtimeStatus
import app.device.supportsWakeup
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import app.tcpbuffer.SessionRouter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.purchase.saveSetting
import com.arcsoft.privarex.utils.ex.emitBy
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.settings.bean.DvcPerfmode
import com.arcsoft.privarex.device.DeviceEventDispatcher
import kotlinx.coroutines.delay
import com.arcsoft.privarex.servicepackage.getDvrDays
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import app.device.isWifiOnlyDevice
import java.util.Calendar
import java.util.Date
import android.annotation.SuppressLint
import androidx.core.content.res.ResourcesCompat
import welrovo.WelroVoManager
import welrovo.ResponseCallback
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.privarex.aplink.ApLinkPlayParamsHelper
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP
import com.arcsoft.closeli.utils.ProgressDialogVer
import com.arcsoft.privarex.utils.WifiConnectHelper
import com.arcsoft.privarex.utils.ex.bindWifiNetwork
import com.arcsoft.privarex.utils.ex.currentBindNetwork
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.v2.clsdk.welrovo.model.CLXApGetDeviceInfoResult
import app.device.isG4Iot
import com.arcsoft.privarex.xmpp.XmppTaskWrapper
import com.v3.clsdk.model.XmppSettingsRequest

private const val TAG = "CameraInfoEx"

/**
 * 查询设备实时状态, 状态为0时执行 onSuccess
 */
fun executeWithRealtimeStatus(
    cameraInfo: CameraInfo,
    activity: FragmentActivity,
    isShowTip: Boolean,
    onSuccess: suspend () -> Unit
) {
    // Queries the status on IO and reacts on Main. A null busyStream gives a null result, which
    // lands in the else branch like any code other than 0 or 1. Unlike the suspend overload, this
    // one does not check the online, sleep or capability flags, and it does not store the result
    // in realtimeStatusResultCache.
    CoroutineScope(Dispatchers.Main + GlobalCoroutineExceptionHandler).launch {
        val result = withContext(Dispatchers.IO) {
            CLXDeviceSession(cameraInfo).busyStream?.getRealtimeStatus(cameraInfo.srcId)
        }
        withContext(Dispatchers.Main) {
            SystemUtils.hideProgressCircle()
            Logger.log("CameraInfoEx", "getRealtimeStatus result=$result")
            when (result) {
                0 -> onSuccess()
                1 -> {
                    // 低电量
                    if (isShowTip) {
                        SystemUtils.showLongToast(activity, activity.getString(R.string.device_lowpower_action_tip))
                    }
                }
                else -> {
                    if (isShowTip) {
                        SystemUtils.showLongToast(activity, activity.getString(R.string.device_action_fail_tip))
                    }
                }
            }
        }
    }
}

/**
 * Last realtime-status code per srcId. The suspend executeWithRealtimeStatus writes it and
 * getLastRealtimeStatusResult reads it. It has no locking and never evicts, so an entry stays for
 * every srcId that has been seen.
 */
private val realtimeStatusResultCache: MutableMap<String, Int> = LinkedHashMap()

/**
 * Maps the raw flags to a DeviceState in two steps: the first when picks one CameraStatus by
 * priority, and the second translates it. Order matters. A firmware download or install wins over
 * offline. A low-power device with sleep on reports SLEEP or OFF before the online check runs, so
 * isLowPower, isSleepOn, isTurnedOn and !isOnline together give SLEEP, not OFFLINE.
 */
fun CameraInfo.getCameraStatusExcludeUpdate(): DeviceState {
    val status = when {
        isDownloading -> CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateIsDowning
        isInstalling -> CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateInstalling
        isOffByUpdate -> CameraInfo.CameraStatus.CLDeviceInfoStatusOffByUpdate
        isLowPower && isSleepOn -> {
            if (isTurnedOn) CameraInfo.CameraStatus.CLDeviceInfoStatusSleep
            else CameraInfo.CameraStatus.CLDeviceInfoStatusTurnOff
        }
        !isOnline -> CameraInfo.CameraStatus.CLDeviceInfoStatusOffline
        !isTurnedOn -> CameraInfo.CameraStatus.CLDeviceInfoStatusTurnOff
        isBusy -> CameraInfo.CameraStatus.CLDeviceInfoStatusBusy
        else -> CameraInfo.CameraStatus.CLDeviceInfoStatusOnline
    }
    // Busy, and any status not listed, becomes ONLINE. Offline becomes Initializing when
    // isDeviceInitializing() holds. OffByUpdate becomes ONLINE once isOnline is true again, and
    // OFF_BY_UPDATE otherwise.
    return when (status) {
        CameraInfo.CameraStatus.CLDeviceInfoStatusOnline -> DeviceState.ONLINE
        CameraInfo.CameraStatus.CLDeviceInfoStatusOffline -> if (isDeviceInitializing()) DeviceState.Initializing else DeviceState.OFFLINE
        CameraInfo.CameraStatus.CLDeviceInfoStatusTurnOff -> DeviceState.OFF
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateIsDowning,
        CameraInfo.CameraStatus.CLDeviceInfoStatusUpdateInstalling -> DeviceState.UPDATING
        CameraInfo.CameraStatus.CLDeviceInfoStatusOffByUpdate -> if (isOnline) DeviceState.ONLINE else DeviceState.OFF_BY_UPDATE
        CameraInfo.CameraStatus.CLDeviceInfoStatusSleep -> DeviceState.SLEEP
        else -> DeviceState.ONLINE
    }
}

/**
 * The query runs only when the device is online, not sleeping, and supports both realtime status
 * and wakeup. In that case this function returns at once, and onSuccess runs later in the
 * activity's lifecycleScope, whatever the status code, after the code is cached. Otherwise it
 * caches 0 and calls onSuccess directly in the caller's coroutine.
 */
suspend fun executeWithRealtimeStatus(
    cameraInfo: CameraInfo,
    activity: FragmentActivity?,
    isShowTip: Boolean,
    onSuccess: suspend () -> Unit
) {
    Logger.i(
        TAG,
        "executeWithRealtimeStatus mCameraInfo is isOnline=${cameraInfo.isOnline}, isNotSleepOn is ${!cameraInfo.isSleepOn}, isSupportRealtimeDevStatus is ${cameraInfo.supportsRealtimeStatus}, isSupportWakeUpType is ${cameraInfo.supportsWakeup}"
    )
    if (cameraInfo.isOnline && !cameraInfo.isSleepOn && cameraInfo.supportsRealtimeStatus && cameraInfo.supportsWakeup) {
        activity?.lifecycleScope?.launch(GlobalDispatchers.Main) {
            if (isShowTip) {
                // Hiding first means only one progress circle is shown if one was already up.
                SystemUtils.hideProgressCircle()
                SystemUtils.showProgressCircle(activity)
            }
            val result = withContext(Dispatchers.IO) {
                // A missing busyStream is recorded as -1.
                CLXDeviceSession(cameraInfo).busyStream?.getRealtimeStatus(cameraInfo.srcId) ?: -1
            }
            realtimeStatusResultCache[cameraInfo.srcId] = result
            withContext(Dispatchers.Main) {
                // Hides the circle only if it was shown and the activity is still alive. onSuccess
                // runs either way, so callers read the actual code through
                // getLastRealtimeStatusResult.
                if (isShowTip && !activity.isFinishing) {
                    SystemUtils.hideProgressCircle()
                }
                onSuccess()
            }
        }
        return
    }
    // Devices that skip the query are treated as status 0 by later getLastRealtimeStatusResult
    // calls.
    realtimeStatusResultCache[cameraInfo.srcId] = 0
    onSuccess()
}

/**
 * Formats the SD card and passes result == 0 to callback on Main. The awake path (online, not
 * sleeping, realtime status and wakeup supported) shows a progress circle and uses busyStream. The
 * other path shows no progress and uses busyStream when wakeup is supported, and cmdSession
 * otherwise. A missing session counts as -1, so callback receives false.
 */
fun CameraInfo.formatSDCard(activity: FragmentActivity, callback: (Boolean) -> Unit) {
    Logger.i(
        TAG,
        "getRealtimeStatus mCameraInfo is isOnline=$isOnline, isNotSleepOn is ${!isSleepOn}, isSupportRealtimeDevStatus is ${this.supportsRealtimeStatus} ,isSupportWakeUpType  is ${this.supportsWakeup}"
    )
    if (isOnline && !isSleepOn && this.supportsRealtimeStatus && this.supportsWakeup) {
        activity.lifecycleScope.launch(GlobalDispatchers.Main) {
            SystemUtils.hideProgressCircle()
            SystemUtils.showProgressCircle(activity)
            // This inner launch is a child of the Main coroutine in lifecycleScope, so it is
            // cancelled along with the activity's lifecycle.
            launch(GlobalDispatchers.IO) {
                val result = CLXDeviceSession(this@formatSDCard).busyStream?.formatSDCard(srcId) ?: -1
                withContext(GlobalDispatchers.Main) {
                    if (!activity.isFinishing) {
                        SystemUtils.hideProgressCircle()
                    }
                    callback(result == 0)
                }
            }
        }
    } else {
        activity.lifecycleScope.launch(GlobalDispatchers.IO) {
            val result = if (this@formatSDCard.supportsWakeup) {
                CLXDeviceSession(this@formatSDCard).busyStream?.formatSDCard(srcId) ?: -1
            } else {
                CLXDeviceSession(this@formatSDCard).cmdSession?.formatSDCard(srcId) ?: -1
            }
            launch(GlobalDispatchers.Main) {
                Logger.i(TAG, "formatSDCard- srcId=$srcId, result=$result")
                callback(result == 0)
            }
        }
    }
}

/**
 * Returns 0 when no code was cached for this srcId, which is the same value a successful query
 * gives.
 */
fun CameraInfo.getLastRealtimeStatusResult(): Int {
    return realtimeStatusResultCache[srcId] ?: 0
}

/**
 * The 720 variant lacks the 16x entry. Positions match getPlayBackSpeedForwardRate index for
 * index.
 */
fun getPlayBackSpeed(is720Device: Boolean = false): Array<String> =
    if (!is720Device) {
        arrayOf("0.5x", "1x", "2x", "4x", "8x", "16x")
    } else {
        arrayOf("0.5x", "1x", "2x", "4x", "8x")
    }

/**
 * An out-of-range index falls back to index 1, the "1x" entry. For example, index 5 on a 720
 * device, whose array has five entries, returns "1x".
 */
fun getPlayBackSpeed(index: Int, is720Device: Boolean = false): String {
    val speeds = getPlayBackSpeed(is720Device)
    return if (index >= 0 && index < speeds.size) speeds[index] else speeds[1]
}

/**
 * The same table as getPlayBackSpeed in float form. Index 2 gives 2.0f, and an invalid index gives
 * 1.0f.
 */
fun getPlayBackSpeedForwardRate(index: Int, is720Device: Boolean = false): Float {
    val rates = if (!is720Device) {
        floatArrayOf(0.5f, 1.0f, 2.0f, 4.0f, 8.0f, 16.0f)
    } else {
        floatArrayOf(0.5f, 1.0f, 2.0f, 4.0f, 8.0f)
    }
    return if (index >= 0 && index < rates.size) rates[index] else rates[1]
}

private const val SWITCH_ON = "On"
private const val SWITCH_OFF = "Off"

/**
 * Compares with "On" ignoring case. A null SupportValue or a null value gives false, and values
 * such as "Auto" also give false.
 */
fun isSettingOn(value: SupportValue<String>?): Boolean {
    return SWITCH_ON.equals(value?.value, ignoreCase = true)
}

val SupportValue<String>?.isSettingOn: Boolean @JvmName("settingOn") get() = isSettingOn(this)

/**
 * Renamed for the same reason: the getter would otherwise share the JVM signature of the
 * isSettingSupport function.
 */
val SupportValue<*>?.isSettingSupport: Boolean @JvmName("settingSupport") get() = isSettingSupport(this)

/**
 * True only when support is greater than 0. A null value or a support of 0 means unsupported.
 */
fun isSettingSupport(value: SupportValue<*>?): Boolean {
    return (value?.support ?: 0) > 0
}

fun CameraInfo.isRemoteControlOn(): Boolean {
    return isSettingOn(this.getDvcRemotectl)
}

fun CameraInfo.isSirenOn(): Boolean {
    return isSettingOn(this.getDvcSiren)
}

fun CameraInfo.isSmokeDetectionOn(): Boolean {
    return isSettingOn(this.getDvcFwdtc)
}

fun CameraInfo.isThermalImagingTemperatureDetectionOn(): Boolean {
    return isSettingOn(this.getDvcTempdtc)
}

fun CameraInfo.isMotionDetectStatusOn(): Boolean {
    return isSettingOn(this.getMotionDetectStatus)
}

fun CameraInfo.goToShare(activity: Activity) {
    // Business builds share using the camera's own token. Other builds use the logged-in account
    // token from CloudManager.
    val shareToken = if (AppSetting.IS_BUSINESS_VERSION) token else CloudManager.getInstance().token
    activity.startActivity(JumpUitl.createShareIntent(activity, srcId, channelNo, shareToken))
}

/**
 * A missing profile, general section or field defaults to -1, so an absent entry reads as
 * unsupported. The same pattern applies to each detection check that follows.
 */
fun CameraInfo.isSupportCarDetection(): Boolean {
    return (settingProfile?.general?.dvc_vehicledetn?.support ?: -1) > 0
}

fun CameraInfo.isSupportCryDetection(): Boolean {
    return (settingProfile?.general?.dvc_crydetn?.support ?: -1) > 0
}

fun CameraInfo.isSupportFallDetection(): Boolean {
    return (settingProfile?.general?.dvc_falldetn?.support ?: -1) > 0
}

fun CameraInfo.isSupportPetDetection(): Boolean {
    return (settingProfile?.general?.dvc_petdetn?.support ?: -1) > 0
}

fun CameraInfo.isSupportPkgDetection(): Boolean {
    return (settingProfile?.general?.dvc_pkgdetn?.support ?: -1) > 0
}

fun CameraInfo.isSupportOnCallSmoke(): Boolean {
    return (settingProfile?.general?.dvc_smkdtc?.support ?: -1) > 0
}

fun CameraInfo.isSupportWxNotify(): Boolean {
    return false
}

/**
 * Builds the dialog with the generic low-power offline texts, then overrides the title, message
 * and positive text when the battery is low. The positive button follows the same split. With low
 * battery it only closes the dialog. Otherwise it opens the change-Wi-Fi add-device flow, provided
 * JumpUitl returns an intent.
 */
private fun showLowPowerOfflineDialog(activity: Activity, cameraInfo: CameraInfo) {
    CommonAlertDialog(activity) {
        setTitle(activity.getString(R.string.low_power_offline_dialog_title))
        // The help link inside the message also cancels this dialog after opening the help page.
        val helpTips = getHelpTips(activity, cameraInfo.srcId) { cancel() }
        setMessage(helpTips)
        setMessageGravity(Gravity.START)
        setPositiveButtonText(activity.getString(R.string.homepage_trouble_dialog_re_adding_wifi))
        setNegativeButtonText(activity.getString(R.string.common_btn_cancel))
        if (cameraInfo.isLowPowerWithLowBattery) {
            setTitle(activity.getString(R.string.device_offline_by_lowpower_title))
            setMessage(activity.getString(R.string.device_offline_by_lowpower_message))
            setPositiveButtonText(activity.getString(R.string.dl_confirm))
        }
        setOnPositiveClickListener {
            if (cameraInfo.isLowPowerWithLowBattery) {
                cancel()
                return@setOnPositiveClickListener
            }

            JumpUitl.createAddDeviceListIntentChangeWifi(context, cameraInfo.srcId, -1)?.let {
                context.startActivity(it)
            }
            cancel()
        }
        setOnNegativeClickListener {
            cancel()
        }
    }.show()
}

/**
 * tips1 is a format string that receives tips2. The clickable span then covers where tips2 appears
 * in the formatted text. For example, an 8-character tips2 found at index 20 gets the span [20,
 * 28).
 */
private fun getHelpTips(context: Context, srcId: String, cancel: () -> Unit): SpannableString {
    val resources = context.resources
    val tips1 = resources.getString(R.string.low_power_offline_dialog_content1)
    val tips2 = resources.getString(R.string.low_power_offline_dialog_content2)
    val tips = String.format(tips1, tips2)
    val tipsSpan = SpannableString(tips)
    tipsSpan.setSpan(
        CustomLineClickSpan(R.color.app_base) {
            context.startActivity(JumpUitl.createLowPowerOfflineHelpIntent(context, srcId))
            cancel()
        },
        tips.indexOf(tips2),
        tips.indexOf(tips2) + tips2.length,
        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
    )

    return tipsSpan
}

/**
 * These overloads fill in defaults: no start time (-1), not from startup, no PTZ page, and not
 * from AI playback.
 */
fun CameraInfo.goToPlay(activity: Activity?): Boolean {
    return goToPlay(activity, -1L)
}

fun CameraInfo.goToPlay(activity: Activity?, startTime: Long): Boolean {
    return goToPlay(activity, startTime, false)
}

fun CameraInfo.goToPlay(activity: Activity?, startTime: Long, isFromStartup: Boolean): Boolean {
    return goToPlay(activity, startTime, isFromStartup, false, false)
}

/**
 * 打开一个PTZ操作页面
 */
fun CameraInfo.goToPlayWithAIPtz(activity: Activity?): Boolean {
    return goToPlay(activity, -1L, false, true, false)
}

/**
 * Picks the player page and starts it. Returns true when an activity was started, and false for a
 * null activity, a one-click call page already on top, or the offline dialog. For low-power
 * devices that support performance mode, handlePerformanceModeDeviceClick decides first, and any
 * non-null result from it ends this call.
 */
fun CameraInfo.goToPlay(
    activity: Activity?,
    startTime: Long,
    isFromStartup: Boolean,
    isAIPtz: Boolean,
    isFromAIPlayback: Boolean
): Boolean {
    if (activity == null) {
        return false
    }
    Logger.i(
        TAG,
        "goToPlay- $name isLowPower=$isLowPower, isSupportPerformanceMode=${this.supportsPerfMode}"
    )
    if (isLowPower && this.supportsPerfMode) {
        handlePerformanceModeDeviceClick(activity, this)?.let {
            return it
        }
    }
    // Business builds copy the camera's token and unifiedId into the shared CloudManager account
    // info before playing.
    if (AppSetting.IS_BUSINESS_VERSION) {
        CloudManager.getInstance().accountInfo.token = token
        CloudManager.getInstance().accountInfo.unifiedId = unifiedId
    }
    StatisticUtils.setTime(StatisticUtils.OperationType.LivePreview, StatisticUtils.OperationStep.Step1)
    val intent = Intent()
    intent.putExtra(".src", srcId)
    intent.putExtra(".CHANNEL_NO", channelNo)
    intent.putExtra(".IS_CLOUD_FREE", isCloudFree())
    intent.putExtra(".devicename", name)
    intent.putExtra(".player_go_ptz", isAIPtz)
    intent.putExtra(".player_go_is_from_ai", isFromAIPlayback)

    Logger.i(TAG, "goToPlay- start is $startTime")
    // A positive start time opens the page at an event time, flagged as started by a notification.
    // Values of -1 and 0 skip these extras.
    if (startTime > 0) {
        intent.putExtra(".EventStartTime", startTime)
        intent.putExtra(".startresult", 1) // STARTBYNOTIFICATION
        Logger.i(
            TAG,
            "goToPlay- putExtra Common.STARTRESULT, Common.STARTBYNOTIFICATION"
        )
        intent.putExtra("common_notification_reply_type", NotificationHandler.isNotificationReplyType)
    }
    // Startup entries ask the target page to restart and to open doorbell wakeup.
    if (isFromStartup) {
        intent.putExtra(".RestartActicity", true)
        intent.putExtra(".OpenDoorbellWakeup", true)
    }
    // A non-low-power startup within 30 s of startTime opens the one-click call page with a
    // blurred snapshot of the current screen. For example, a startTime 10 s ago goes there, while
    // one 40 s ago opens live preview, and a startTime of -1 always counts as old. If the call
    // page is already on top, this returns false without starting anything.
    if (isFromStartup && !isLowPower) {
        if (System.currentTimeMillis() - startTime < 30000) {
            if (ActivityUtils.getTopActivity() is OneClickCallActivity) {
                Logger.i(
                    TAG,
                    "goToPlay- ActivityUtils.getTopActivity() is OneClickCallActivity"
                )
                return false
            }
            intent.setClass(activity, OneClickCallActivity::class.java)
            intent.putExtra(".imgBlur", FastBlur.bitmap2Bytes(FastBlur.doBlur(activity)))
        } else {
            intent.setClass(activity, LivePreviewActivity::class.java)
        }

    } else if (isPetFeeder2 && startTime <= 0) {
        // A pet feeder opens its own page (feeding, voice, records), whose live button opens the player.
        intent.setClass(activity, PetFeederActivity::class.java)
    } else {
        // Gun-ball cameras call wakeupDoorbell only when low power. Other cameras always call it,
        // but wakeupDoorbell returns early for devices that are not low power, so both branches
        // wake only low-power devices.
        if (isGunBall) {
            if (isLowPower) {
                wakeupDoorbell()
            }
            intent.setClass(activity, LivePreviewActivity::class.java)
        } else {
            wakeupDoorbell()
            intent.setClass(activity, LivePreviewActivity::class.java)
        }
    }

    Logger.i(TAG, "startActivityForResult")
    // Request code 1; the result goes to the calling activity's onActivityResult.
    activity.startActivityForResult(intent, 1)
    return true
}

/**
 * Maps the plan's frequency and length to a numeric package type. MONTH with 3 gives 3, MONTH
 * under 12 gives 2 (for example 1 or 6), and MONTH with 12 or more gives 1. YEAR gives 1 and DAY
 * gives 4. A null frequency returns null at once, and an unknown one also gives null. A null or
 * non-numeric serviceTime counts as 0, so MONTH with an invalid time gives 2.
 */
fun ServicePackageInfo.getFullLinkPkgType(): Int? {
    val time = serviceTime?.toIntOrNull() ?: 0
    return when (serviceFrequency?.uppercase() ?: return null) {
        "MONTH" -> if (time == 3) {
            3
        } else if (time < 12) {
            2
        } else {
            1
        }

        "YEAR" -> 1

        "DAY" -> 4

        else -> {
            null
        }
    }
}

/**
 * Picks the localized unit text for the plan. For MONTH, 3 reads as a quarter, 12 or more as a
 * year, 2 to 11 as "N months" through month_unit_holder, and anything else as a single month. YEAR
 * and DAY use the holder form only when time is over 1. A null or unknown frequency gives an empty
 * string.
 */
fun ServicePackageInfo.getPkgTypeDesc(res: Resources): String {
    val time = serviceTime?.toIntOrNull() ?: 0
    return when (serviceFrequency?.uppercase()) {
        "MONTH" -> when {
            time == 3 -> res.getString(R.string.quarter_unit)
            time >= 12 -> res.getString(R.string.year_unit)
            time > 1 -> res.getString(R.string.month_unit_holder, time.toString())
            else -> res.getString(R.string.month_unit)
        }

        "YEAR" -> if (time > 1) {
            res.getString(R.string.year_unit_holder, time.toString())
        } else {
            res.getString(R.string.year_unit)
        }

        "DAY" -> if (time > 1) {
            res.getString(R.string.day_unit_holder, time.toString())
        } else {
            res.getString(R.string.day_unit)
        }

        else -> ""
    } ?: ""
}

fun CameraInfo.getWifiLevel(): Int {
    return wifiSignalIntensity.toWifiLevel()
}

/**
 * Buckets a signal value into 0 to 4. Non-negative values give 4, or 0 when
 * fullLevelWhenNonNegative is false. Above -45 gives 3, above -60 gives 2, above -80 gives 1, and
 * -80 or lower gives 0. For example, -50 gives 2 and -80 gives 0.
 */
fun Int.toWifiLevel(fullLevelWhenNonNegative: Boolean = true): Int {
    var level = 0
    if (this >= 0) {
        if (fullLevelWhenNonNegative) {
            level = 4
        }
    } else if (this > -45) {
        level = 3
    } else if (this > -60) {
        level = 2
    } else if (this > -80) {
        level = 1
    }
    return level
}

/**
 * Requires the USE_JUHUIYAN build flag and a non-empty SIM provider value from getSimSpSelf.
 */
fun isJuhuiyanSIMCardCompanyInfo(cameraInfo: CameraInfo?): Boolean {
    return AppSetting.USE_JUHUIYAN && !TextUtils.isEmpty(getSimSpSelf(cameraInfo))
}

/**
 * True when the first SimPackage entry in the service list is enabled. Failing that, it is true
 * when a SIM provider value is present.
 */
fun CameraInfo.isSimPackageAvailable(): Boolean {
    val simPackage = ServicePackageManager.getServicePackageList(this).firstOrNull {
        it.packageType == ServicePackageType.SimPackage
    }
    if (simPackage?.status?.enable == true) {
        return true
    }
    return !TextUtils.isEmpty(getSimSpSelf(this))
}

/**
 * Suspends until getSharedCameraToken calls back for shareId, then resumes with the token, or with
 * null when the result is null.
 */
suspend fun CameraInfo.suspendGetSharedToken(): String? {
    return suspendCoroutine { continuation ->
        Privarex.getInstance().getSharedCameraToken(shareId, CLCallback<ShareIdToTokenResult> { result ->
            continuation.resume(result?.token)
        })
    }
}

/**
 * Starts a wakeup for low-power devices only. Any running wakeup task is cancelled first.
 * doorbellWakeupTask is one file-level slot shared by every camera, so waking one camera cancels a
 * pending wakeup of another. The callback stores the relay host and port, and pushes them to
 * SessionRouter for all modes, only when the response has a non-empty host and a nonzero port that
 * differ from the stored values.
 */
fun CameraInfo.wakeupDoorbell(level: String? = null, wakeUpDoorbellRequestData: JsonObject? = null, priority: Int = 1) {
    Logger.d(TAG, ">>>>>list click to wakeupDoorbell")
    if (!isLowPower) {
        return
    }
    doorbellWakeupTask?.let {
        it.cancel(true)
        doorbellWakeupTask = null
    }
    val task = DoorbellWakeupTask(
        srcId,
        channelNo,
        level,
        wakeUpDoorbellRequestData,
        CLCallback<BellWakeUpResult> { response ->
            if (response != null && !TextUtils.isEmpty(response.relayhost) && 0 != response.relayport) {
                if (response.relayhost != relayServerHost || response.relayport != relayServerPort) {
                    relayServerHost = response.relayhost
                    relayServerPort = response.relayport
                    SessionRouter.getInstance().updateRelayIPAndPortForAllModes(
                        srcId, shareId, relayServerHost, relayServerPort, channelNo, response.wssUrl
                    )
                }
            }
        },
        priority
    )
    task.start()
    doorbellWakeupTask = task
}

/**
 * 同步唤醒，协程在收到第一次回调时恢复
 */
suspend fun CameraInfo.wakeupDoorbellSync(level: String? = null, priority: Int = 1): Boolean {
    // Devices that are not low power resume false at once without starting a task. For low-power
    // devices the coroutine resumes true on the first callback, even if the response is null. The
    // resumed flag blocks a second resume, which suspendCoroutine would reject with an exception.
    // Relay handling matches wakeupDoorbell, but this task is built without request data.
    return suspendCoroutine { continuation ->
        Logger.d(TAG, ">>>>>list click to wakeupDoorbell")
        if (!isLowPower) {
            continuation.resume(false)
        } else {
            doorbellWakeupTask?.let {
                it.cancel(true)
                doorbellWakeupTask = null
            }
            var resumed = false
            val callback = CLCallback<BellWakeUpResult> { response ->
                if (!resumed) {
                    continuation.resume(true)
                }
                resumed = true
                if (response != null && !TextUtils.isEmpty(response.relayhost) && 0 != response.relayport) {
                    if (response.relayhost != relayServerHost || response.relayport != relayServerPort) {
                        relayServerHost = response.relayhost
                        relayServerPort = response.relayport
                        SessionRouter.getInstance().updateRelayIPAndPortForAllModes(
                            srcId,
                            shareId,
                            relayServerHost,
                            relayServerPort,
                            channelNo,
                            response.wssUrl
                        )
                    }
                }
            }
            val task = DoorbellWakeupTask(
                srcId,
                channelNo,
                level,
                callback,
                priority
            )
            task.start()
            doorbellWakeupTask = task
        }
    }
}

/**
 * Returns null to let goToPlay continue its normal routing, or a Boolean that goToPlay returns
 * directly. With performance mode on, an offline device gets the low-power offline dialog (false),
 * and any other state continues (null). With it off, the device's page is
 * LowPowerEventListActivity: called from that page the flow continues (null), and called from
 * elsewhere it opens that page for the srcId (true).
 */
private fun handlePerformanceModeDeviceClick(
    activity: Activity,
    cameraInfo: CameraInfo
): Boolean? {
    val deviceStatus = cameraInfo.convertCurrentState()
    val isPerformanceOrPowerSavingMode = cameraInfo.isPerfModeOn
    Logger.i(
        TAG,
        "handlePerformanceModeDeviceClick- deviceStatus=$deviceStatus, isPerformanceOrPowerSavingMode=$isPerformanceOrPowerSavingMode, activity=$activity"
    )
    if (cameraInfo.isPerfModeOn) { // 省电模式
        if (deviceStatus == DeviceState.OFFLINE) {
            showLowPowerOfflineDialog(activity, cameraInfo)
            return false
        }
        return null
    }

    if (activity is LowPowerEventListActivity) {
        return null
    }
    val bundle = Bundle()
    bundle.putString(".src", cameraInfo.srcId)

    ActivityUtils.startActivity(
        bundle,
        activity,
        LowPowerEventListActivity::class.java
    )
    return true
}

//内部需要处理的event事件
private val _sirenSwitchChangeEvent = MutableSharedFlow<String>()

/**
 * 开启关闭警报器的信号Flow
 */
val sirenSwitchChangeEvent: SharedFlow<String> = _sirenSwitchChangeEvent

/**
 * Like the siren flow, this is a MutableSharedFlow with no replay, so only collectors active at
 * emit time see the srcId. switchSmkdtc emits after every callback, whether the save succeeded or
 * failed.
 */
private val _smkdtcSwitchChangeEvent = MutableSharedFlow<String>()

val smkdtcSwitchChangeEvent: SharedFlow<String> = _smkdtcSwitchChangeEvent

/**
 * Status 1 means on. Every other value, including unknown ones, reads as off.
 */
val CameraInfo.isDeviceOn: Boolean
    get() = deviceStatus == 1

/**
 * One wakeup task shared across all cameras. wakeupDoorbell and wakeupDoorbellSync cancel it
 * before storing a new one.
 */
private var doorbellWakeupTask: DoorbellWakeupTask? = null

fun isBaseCloudOpened(cameraInfo: CameraInfo?): Boolean {
    if (cameraInfo == null) return false
    return ServicePackageManager.isBaseCloudOpened(cameraInfo.srcId)
}

/**
 * Flips the value and saves it under key. Only "Off" (in any case) becomes "On"; "On", other
 * strings and null become "Off". then receives the success flag (a non-null result with failflag
 * 0) and the value that was sent, so callers can cache it.
 */
private fun CameraInfo.switchOnOff(
    key: Int,
    value: String?,
    then: (Boolean, String) -> Unit
) {
    val switchValue = if ("Off".equals(value, ignoreCase = true)) "On" else "Off"
    SaveSettingTask.saveSettingByPath(
        srcId, channelNo,
        key,
        switchValue,
        CLCallback<EsdRequestResult> { result ->
            then(result != null && result.failflag == 0, switchValue)
        })
}

/**
 * A missing setting is treated as Off, so the first switch sends On, and the cached value changes
 * only on success. switchSmokeDetection and switchTemperatureDetection follow the same pattern
 * with their own keys.
 */
suspend fun CameraInfo.switchRemoteControl(): Boolean {
    return suspendCoroutine { continuation ->
        val value = this.getDvcRemotectl?.value ?: "Off"
        switchOnOff(417, value) { isSuccess, v ->
            if (isSuccess) {
                this.getDvcRemotectl?.value = v
            }
            continuation.resume(isSuccess)
        }
    }
}

suspend fun CameraInfo.switchSmokeDetection(): Boolean {
    return suspendCoroutine { continuation ->
        val value = this.getDvcFwdtc?.value ?: "Off"
        switchOnOff(420, value) { isSuccess, v ->
            if (isSuccess) {
                this.getDvcFwdtc?.value = v
            }
            continuation.resume(isSuccess)
        }
    }
}

suspend fun CameraInfo.switchTemperatureDetection(): Boolean {
    return suspendCoroutine { continuation ->
        val value = this.getDvcTempdtc?.value ?: "Off"
        switchOnOff(424, value) { isSuccess, v ->
            if (isSuccess) {
                this.getDvcTempdtc?.value = v
            }
            continuation.resume(isSuccess)
        }
    }
}

/**
 * Toggles the siren, then emits srcId on sirenSwitchChangeEvent and resumes with the outcome,
 * whether it succeeded or not. An offline low-power device in performance mode gets the offline
 * dialog and false, without any save. Devices that need no wakeup save directly. Wake-capable ones
 * show a progress circle and save from an IO child coroutine, hiding the circle on the UI thread
 * when the response arrives.
 */
suspend infix fun CameraInfo.switchSiren(activity: FragmentActivity): Boolean {
    return suspendCoroutine { continuation ->
        if (isLowPower && this.supportsPerfMode && this.isPerfModeOn && convertCurrentState() == DeviceState.OFFLINE) {
            showLowPowerOfflineDialog(activity, this)
            continuation.resume(false)
            return@suspendCoroutine
        }

        Logger.i(TAG, "getRealtimeStatus mCameraInfo is isOnline=$isOnline, isNotSleepOn is ${!isSleepOn}, isSupportRealtimeDevStatus is ${this.supportsRealtimeStatus} ,isSupportWakeUpType  is ${this.supportsWakeup}")
        if (!isOnline || isSleepOn || !this.supportsRealtimeStatus || !this.supportsWakeup) {
            // 无需wake
            val backup = settingProfile?.general?.dvc_siren ?: SupportValue()
            val new = backup.clone()
            new.value = if (SWITCH_OFF.equals(this.getDvcSiren?.value, ignoreCase = true)) SWITCH_ON else SWITCH_OFF

            saveSetting(416, new) { response: EsdRequestResult? ->
                val result = response?.failflag ?: -1
                if (result == 0) {
                    this@switchSiren.getDvcSiren?.value = new.value
                }
                _sirenSwitchChangeEvent.emitBy(srcId)
                continuation.resume(result == 0)
            }
        } else {
            activity.lifecycleScope.launch(GlobalDispatchers.Main) {
                SystemUtils.hideProgressCircle()
                SystemUtils.showProgressCircle(activity)
                launch(GlobalDispatchers.IO) {
                    val new = (settingProfile?.general?.dvc_siren ?: SupportValue()).clone()
                    new.value = if (SWITCH_OFF.equals(this@switchSiren.getDvcSiren?.value, ignoreCase = true)) SWITCH_ON else SWITCH_OFF
                    saveSetting(416, new) { response: EsdRequestResult? ->
                        activity.runOnUiThread { SystemUtils.hideProgressCircle() }
                        val success = response?.failflag == 0
                        if (success) {
                            this@switchSiren.getDvcSiren?.value = new.value
                        }
                        _sirenSwitchChangeEvent.emitBy(srcId)
                        continuation.resume(success)
                    }
                }
            }
        }
    }
}

/**
 * Unlike the other toggles, this one reads and writes dvc_smkdtc in settingProfile directly, and
 * it emits on smkdtcSwitchChangeEvent after every callback.
 */
suspend fun CameraInfo.switchSmkdtc(): Boolean {
    return suspendCoroutine { continuation ->
        val value = settingProfile?.general?.dvc_smkdtc?.value ?: "Off"
        switchOnOff(465, value) { isSuccess, v ->
            if (isSuccess) {
                settingProfile?.general?.dvc_smkdtc?.value = v
            }
            _smkdtcSwitchChangeEvent.emitBy(srcId)
            continuation.resume(isSuccess)
        }
    }
}

/**
 * When turnOn is given, the direction follows it. When it is null, a device with deviceStatus 1 is
 * turned off and any other status is turned on. The progress circle shows for a fixed 800 ms while
 * setDeviceStatus runs in an IO child coroutine. The command result is only logged, the coroutine
 * resumes with true, and refreshDeviceStatus then requests the real state.
 */
suspend fun CameraInfo.switchTurnOnOff(activity: FragmentActivity, turnOn: Boolean? = null): Boolean {
    return suspendCoroutine { continuation ->
        val toTurnOff = if (turnOn != null) !turnOn else deviceStatus == 1
        activity.lifecycleScope.launch(GlobalDispatchers.Main) {
            SystemUtils.hideProgressCircle()
            val msgId = if (toTurnOff) R.string.device_is_turning_off else R.string.device_is_turning_on
            SystemUtils.showProgressCircle(activity, activity.getString(msgId), false)
            launch(GlobalDispatchers.IO) {
                val result = CLXDeviceSession(this@switchTurnOnOff).cmdSession
                    .setDeviceStatus(srcId, if (toTurnOff) 0 else 1)
                Logger.i(TAG, "switchTurnOnOff- toTurnOff=$toTurnOff, result=$result")
            }
            delay(800L)
            SystemUtils.hideProgressCircle()
            continuation.resume(true)
            DeviceEventDispatcher.refreshDeviceStatus(srcId)
        }
    }
}

/**
 * Always requests the on state, whatever the current deviceStatus.
 */
suspend fun CameraInfo.turnOn(activity: FragmentActivity): Boolean {
    return switchTurnOnOff(activity, true)
}

/**
 * 进入视频回看
 */
fun CameraInfo.goToPlayWithAIPlayback(activity: Activity?, startTime: Long): Boolean {
    val dvrDays = getDvrDays(this)
    // earliestPlayableTime is now minus dvrDays days. For
    // example, with 7 dvrDays it is now minus 604,800,000 ms. A request for an earlier time starts
    // 10 s after that point. This only applies when dvrDays > 0, and the device is either not
    // wifi-only or isJuhuiyanSIMCardCompanyInfo holds.
    val earliestPlayableTime = System.currentTimeMillis() - 86400 * dvrDays * 1000L
    // 早于可回看的最早时间时，从最早时间后 10 秒开始播放
    val playTime =
        if (startTime < earliestPlayableTime && (!this.isWifiOnlyDevice || isJuhuiyanSIMCardCompanyInfo(this)) && dvrDays > 0) {
            10 * 1000L + earliestPlayableTime
        } else {
            startTime
        }
    // Starts the player with the adjusted time and the AI-playback flag set.
    return goToPlay(activity, playTime, false, false, true)
}

/**
 * Lists dvrDays + 1 dates going back from today, one per day, each keeping the current time of
 * day. For example, dvrDays 2 gives today, yesterday and the day before. A dvrDays of 0 or less
 * gives an empty list. Calendar is lenient by default, so day 0 rolls over to the previous month's
 * last day.
 */
fun CameraInfo.getHasEventDays(): MutableList<Date> {
    val eventDays = mutableListOf<Date>()
    val calendar = Calendar.getInstance()
    val dvrDays = getDvrDays(this)
    if (dvrDays > 0) {
        val times = (0 until dvrDays + 1).count()
        // 如果API协议获取回看天数正常，则执行此处
        for (i in 0 until times) {
            eventDays.add(calendar.time)
            calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 1
        }
    }

    return eventDays
}

/**
 * True only when no cloud service is currently available but the base cloud was activated for this
 * srcId.
 */
fun isBaseCloudServiceActived(cameraInfo: CameraInfo?): Boolean {
    if (cameraInfo == null) return false
    val hasAvailable = cameraInfo.hasAvailableCloudService()
    val baseActivated = ServicePackageManager.isBaseCloudActivated(cameraInfo.srcId)
    return !hasAvailable && baseActivated
}

/**
 * True when either base-cloud check holds. A null camera gives false.
 */
fun isCloudBaseServiceEnable(cameraInfo: CameraInfo?): Boolean {
    if (cameraInfo == null) return false
    val baseActivied = isBaseCloudServiceActived(cameraInfo)
    val baseOpened = isBaseCloudOpened(cameraInfo)
    return baseActivied || baseOpened
}

/**
 * One file-level dialog for the AP flow. It holds an Activity-bound dialog, which is what
 * StaticFieldLeak warns about, and hideApProgressCircle clears it.
 */
@SuppressLint("StaticFieldLeak")
private var apLoadingProgressCircle: ProgressDialogVer? = null

/**
 * Skips finishing or destroyed activities so that no dialog is attached to a dead window. Any
 * existing dialog is hidden first, so at most one exists, and a new non-cancelable one is then
 * shown with the loading animation.
 */
private fun showApProgressCircle(activity: Activity?) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) {
        return
    }
    val msg = activity.getString(R.string.common_connecting_msg)
    hideApProgressCircle()
    Logger.d(TAG, "showApProgressCircle")

    if (apLoadingProgressCircle == null) {
        apLoadingProgressCircle = ProgressDialogVer.show(activity, null, msg, true, true)
        try {
            apLoadingProgressCircle?.setCancelable(false)
            val drawable = ResourcesCompat.getDrawable(
                activity.resources,
                R.drawable.loading_anim, null
            )
            apLoadingProgressCircle?.setIndeterminateDrawable(drawable)
        } catch (e: NullPointerException) {
            Logger.e("showApProgressCircle", e.message)
        }

    } else {
        apLoadingProgressCircle?.show()
    }
}

/**
 * Dismiss can throw IllegalArgumentException when the dialog's window is already detached. The
 * reference is dropped either way, so repeat calls do nothing.
 */
internal fun hideApProgressCircle() {
    Logger.d(TAG, "hideApProgressCircle:${apLoadingProgressCircle}")
    if (apLoadingProgressCircle != null) {
        try {
            apLoadingProgressCircle?.dismiss()
        } catch (e: IllegalArgumentException) {
            e.message
        }
        apLoadingProgressCircle = null
    }
}

/**
 * Pushes this AP device's relay and key parameters to SessionRouter, then opens live preview with
 * srcId, apKey3 and the name. For a G4 IoT device with no bound network and a non-empty dvrName,
 * it first binds the Wi-Fi network on IO behind the AP progress dialog, then opens the page on
 * Main.
 */
fun DeviceItemCameraAP.toApLive(context: Context, dvrName: String? = null, isOpenRecordDetail: Boolean = false) {
    Logger.d(TAG, "toApLive")
    SessionRouter.getInstance().updateApModeParam(
        srcId,
        relayServerHost,
        relayServerPort,
        apIv2,
        apKey2,
        apKey3
    )

    fun jump() {
        Intent().also {
            it.setClass(context, LivePreviewActivity::class.java)
            it.putExtra(".src", srcId)
            it.putExtra(".AP_KEY3", apKey3)
            it.putExtra(".devicename", dvrName)
            it.putExtra(".useRemoteDeviceName", isOpenRecordDetail)
            context.startActivity(it)
        }
    }

    if (isG4Iot(this) && currentBindNetwork() == null && !dvrName.isNullOrEmpty()) {
        CoroutineScope(Dispatchers.Main.immediate + GlobalCoroutineExceptionHandler).launch {
            showApProgressCircle(ActivityUtils.getActivityByContext(context))
            withContext(Dispatchers.IO) {
                bindWifiNetwork()
            }
            Logger.i(TAG, "toApLive- after bind")
            hideApProgressCircle()
            jump()
        }
    } else {
        jump()
    }
}

/**
 * Runs these steps in order, and each failure hides the progress dialog and returns null. The
 * phone must be on the AP's SSID. The AP must answer getDeviceInfo with code 0. An AP that reports
 * Wi-Fi status 0 is sent to the password page instead. The stored account and password must then
 * pass verifyAndUpdateLanData with code 0. On success, a new entry with key3 and the credentials
 * replaces the stored one in APDevicesManager.
 */
suspend fun verifyAndUpdate(apItem: DeviceItemCameraAP, context: Context): DeviceItemCameraAP? {
    Logger.i(TAG, "verifyAndUpdate")
    // Only showing the dialog switches to Main. The checks after it run on the caller's
    // dispatcher.
    withContext(Dispatchers.Main.immediate) {
        showApProgressCircle(ActivityUtils.getActivityByContext(context))
    }

    if (NetworkUtils.getSSID() != apItem.ssid) {
        Logger.i(
            TAG,
            "verifyAndUpdate- currentSSID is ${NetworkUtils.getSSID()}, wrong!"
        )
        hideApProgressCircle()
        return null
    }

    // Bridges the callback API and resumes with whatever the callback passes, including null.
    val deviceInfoResult = suspendCoroutine<CLXApGetDeviceInfoResult?> { continuation ->
        WelroVoManager.getInstance().getDeviceInfo(ResponseCallback<CLXApGetDeviceInfoResult> {
            continuation.resume(it)
        })
    }
    Logger.i(TAG, "verifyAndUpdate- device info=$deviceInfoResult")

    if (deviceInfoResult == null || deviceInfoResult.code != 0) {
        Logger.i(
            TAG,
            "verifyAndUpdate- cannot find device in wlan"
        )
        hideApProgressCircle()
        ToastUtils.showShort(R.string.ap_play_fail)
        return null
    }

    // Built from the fresh device info rather than from apItem. Only ssid and name are copied
    // here; the credentials are added after verification.
    val apCameraInfo = DeviceItemCameraAP().also {
        it.ssid = apItem.ssid
        it.name = apItem.name
        it.parseAPLinkCamera(deviceInfoResult)
    }

    // 如果AP设备未连接WLAN，需要前往设置页面
    if (apCameraInfo.isSupportWifiStatus && apCameraInfo.wifiStatus == 0) {
        Logger.i(
            TAG,
            "verifyAndUpdate- need update username and password"
        )
        hideApProgressCircle()
        context.startActivity(JumpUitl.createApSetPwdIntent(context, apCameraInfo.srcId))
        return null
    }

    Logger.i(
        TAG,
        "verifyAndUpdate- start to verifyAndUpdateLanData"
    )
    // 这里需要再次验证wlan的账户、密码
    val verifyResult = ApLinkPlayParamsHelper.verifyAndUpdateLanData(
        apCameraInfo,
        apItem.account,
        apItem.pwd,
        apCameraInfo.apIv2,
        apCameraInfo.apKey2,
        apCameraInfo.relayServerHost,
        apCameraInfo.relayServerPort
    ).first
    Logger.i(TAG, "verifyAndUpdate- verify result=$verifyResult")

    if (verifyResult == null || verifyResult.code != 0) {
        Logger.i(
            TAG,
            "verifyAndUpdate- verify fail, return"
        )
        hideApProgressCircle()
        ToastUtils.showShort(R.string.ap_play_fail)
        return null
    }

    apCameraInfo.account = apItem.account
    apCameraInfo.pwd = apItem.pwd
    apCameraInfo.apKey3 = verifyResult.key3
    APDevicesManager.getInstance().updateAPInfo(apCameraInfo)
    hideApProgressCircle()

    return apCameraInfo
}

/**
 * Runs on IO and returns the raw command result. Opening and closing use two different commands,
 * each called with argument 1.
 */
suspend fun switchAPHotspot(cameraInfo: CameraInfo, open: Boolean): Int {
    return withContext(Dispatchers.IO) {
        Logger.i(TAG, "switchAPHotspot- open=$open")
        val result: Int
        // 开启热点的时候使用这个接口
        if (open) {
            result = CLXDeviceSession(cameraInfo).cmdSession.setSwitchApDirection(cameraInfo.srcId, 1)
        } else {
            // 关闭热点的时候使用这个接口
            result = CLXDeviceSession(cameraInfo).cmdSession.setSwitchRemoteRelay(cameraInfo.srcId, 1)
        }

        Logger.i(TAG, "switchAPHotspot- open=$open, result=$result")
        result
    }
}

/**
 * Opens the hotspot, then looks up the saved AP entry with the same srcId. If there is none, it
 * opens the AP connect page. If there is one, it asks WifiConnectHelper to join that SSID, and
 * ConnectApCallback continues the flow on connect, failure or loss. The progress dialog shown here
 * is later hidden by that callback or by verifyAndUpdate.
 */
suspend fun connectAPHotspotAndPlay(
    cameraInfo: CameraInfo,
    context: Context,
    playVideo: Boolean = false
) {
    Logger.i(TAG, "apLinkAndPlay start")
    showApProgressCircle(ActivityUtils.getActivityByContext(context))

    val switchApDirectionResult = switchAPHotspot(cameraInfo, true)
    Logger.i(TAG, "apLinkAndPlay- switchApDirectionResult=$switchApDirectionResult")

    if (switchApDirectionResult != 0) {
        withContext(Dispatchers.Main) {
            hideApProgressCircle()
            ToastUtils.showShort("打开行车记录仪wifi失败")
        }
    }

    val welroVo = APDevicesManager.getInstance().list.find { it.srcId == cameraInfo.srcId }
    if (welroVo == null) {
        Logger.i(
            TAG,
            "apLinkAndPlay- jump to ap connect activity"
        )
        hideApProgressCircle()
        context.startActivity(JumpUitl.createApConnectIntent(context))
    } else {
        Logger.i(
            TAG,
            "apLinkAndPlay- try to connect to special wifi"
        )
        val ssid = welroVo.ssid

        // 连接wifi
        WifiConnectHelper.connect(
            context, ssid, "12345678",
            ConnectApCallback(
                welroVo,
                context,
                cameraInfo,
                ssid,
                cameraInfo,
                playVideo
            )
        )
    }
}

/**
 * Writes the bitmap as a JPEG at quality 100 on the shared executor, to a path keyed by srcId and
 * channelNo. A srcId passed in replaces the camera's own in that key. Errors are printed and
 * dropped, and the caller gets no result.
 */
fun CameraInfo.saveThumbnailToLocal(bitmap: Bitmap, srcId: String? = null) {
    ExecutorHolder.getInstance().execute {
        try {
            val filePath = SystemUtils.getImagePath(
                DHThumbnailManager.getImageKey(
                    srcId ?: this.srcId,
                    channelNo
                )
            )
            //这在保存图片啊
            val tempFile = File(filePath)
            val bos = BufferedOutputStream(FileOutputStream(tempFile))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * Days on the timeline scale: the larger of the DVR days (1 when cloud service is not available)
 * and 90 for long-timeline devices (1 otherwise). For example, 7 DVR days give 7 without long
 * timeline and 90 with it.
 */
fun CameraInfo.getTimelineScaleDay(): Int {
    return Math.max(
        if (isCloudServiceNotAvailable()) 1 else getDvrDays(this),
        if (supportsLongTimeline(this)) 90 else 1
    )
}

/**
 * Cloud playback requires a build not made for the app store. The device must also be a non-G4 IoT
 * camera, or pass the Juhuiyan or isG4Iot check. Finally, a private share needs privView other
 * than 1, and any other camera must not be in AP mode.
 */
fun CameraInfo.supportCloudPlayBack(): Boolean {
    return !AppSetting.isForAppStore &&
            (!isG4IOTCamera || isJuhuiyanSIMCardCompanyInfo(this) || isG4Iot(this)) &&
            (if (isPrivateShare) privView != 1 else !isApMode)
}

/**
 * isG4Iot devices allow SD playback only in AP mode. For other devices, && binds before ||. A
 * non-private share qualifies through AP mode, the G4 IoT camera flag, or the new SD setting. The
 * DeviceSDCardRecorder feature grants it even for private shares.
 */
fun CameraInfo.supportSDCardPlayBack(): Boolean {
    return if (isG4Iot(this)) {
        isApMode
    } else {
        !isPrivateShare && (isApMode || isG4IOTCamera) ||
                !isPrivateShare && isSupportNewSdcard() ||
                hasFeature(this, DeviceFeature.DeviceSDCardRecorder)
    }
}

val CameraInfo.isMotionTrackOn: Boolean
    get() = "On".equals(motionTrack, ignoreCase = true)

/**
 * Any non-zero support counts, negative values included; an absent entry counts as 0.
 */
fun CameraInfo.isSupportNewSdcard(): Boolean {
    return (settingProfile?.general?.sdCard?.support ?: 0) != 0
}

/**
 * Sends Off when cruise is on and On otherwise, and updates isAutoCruise only on success.
 */
suspend fun CameraInfo.switchAutoCruise(): Boolean {
    return suspendCoroutine { continuation ->
        val value = if (isAutoCruise) SWITCH_OFF else SWITCH_ON
        SaveSettingTask.saveSettingByPath(
            srcId, channelNo,
            161,
            value,
            CLCallback<EsdRequestResult> { result ->
                val success = result != null && result.failflag == 0
                if (success) {
                    isAutoCruise = SWITCH_ON.equals(value, ignoreCase = true)
                }
                continuation.resume(success)
            })
    }
}

/**
 * A channelIndex of -1 uses the camera's own channelNo. The current state and the cached value are
 * both read and written under channelName in multiChannelSettingProfile, so the name must match
 * the key there.
 */
suspend fun CameraInfo.switchAutoCruiseWithChannel(channelIndex: Int = -1, channelName: String = "720p"): Boolean {
    return suspendCoroutine { continuation ->
        val saveSetting = if (isAutoCruiseOn(channelName)) SWITCH_OFF else SWITCH_ON
        SaveSettingTask.saveSettingByPath(
            srcId,
            if (channelIndex == -1) channelNo else channelIndex,
            161,
            saveSetting,
            CLCallback<EsdRequestResult> { result ->
                val success = result != null && result.failflag == 0
                if (success) {
                    Logger.i(TAG, "updateAutoCruise clCallBack saveSetting = $saveSetting success = $success")
                    multiChannelSettingProfile[channelName]?.general?.dvc_autoCruise?.value = saveSetting
                }
                continuation.resume(success)
            })
    }
}

/**
 * Only "Off" (in any case) flips to "On", and any other motionTrack value becomes "Off". The
 * cached field changes only on success.
 */
suspend fun CameraInfo.switchMotionTrack(): Boolean {
    return suspendCoroutine { continuation ->
        val value = if (motionTrack.equals("Off", ignoreCase = true)) "On" else "Off"
        SaveSettingTask.saveSettingByPath(
            srcId, channelNo,
            109,
            value,
            CLCallback<EsdRequestResult> { result ->
                val success = result != null && result.failflag == 0
                if (success) {
                    motionTrack = value
                }
                continuation.resume(success)
            })
    }
}

/**
 * Returns false in AP mode, for non-IPC models, or when isSdCardGuideEnabled holds. Otherwise the
 * result depends on whether ads of the given type exist.
 */
fun CameraInfo.hasSDCardGuidePurchase(): Boolean {
    if (isApMode) return false
    if (DeviceCapabilities.getDeviceModel(this) !is DeviceModel.IpcModel) return false
    if (DeviceCapabilities.of(this).isSdCardGuideEnabled) return false
    return AdsManager.hasTargetTypeAds("116")
}

/** Switches the camera's remote control and shows the state it then has on the live page's grid. */
suspend fun CameraInfo.setRemoteControl(frag: LivePlayerFunctionFrag) {
    if (switchRemoteControl()) {
        frag.mPlayerFunctionController?.onItemSelected(LiveFunctionType.MENU_REMOTE_CONTROL, isRemoteControlOn())
    }
}

/** Switches the camera's smoke detection and shows the state it then has on the live page's grid. */
suspend fun CameraInfo.setSmokeDetection(frag: LivePlayerFunctionFrag) {
    if (switchSmokeDetection()) {
        frag.mPlayerFunctionController?.onItemSelected(LiveFunctionType.MENU_SMOKE_DETECTION, isSmokeDetectionOn())
    }
}

/** Switches the camera's temperature detection and shows the state it then has on the live page's grid. */
suspend fun CameraInfo.setTemperatureDetection(frag: LivePlayerFunctionFrag) {
    if (switchTemperatureDetection()) {
        frag.mPlayerFunctionController?.onItemSelected(LiveFunctionType.MENU_TEMPERATURE_DETECTION, isThermalImagingTemperatureDetectionOn())
    }
}

/**
 * then runs only on success, and always with true. A toast names the new mode for On, Off and
 * Auto; other values save without a toast.
 */
fun CameraInfo.saveNightVision(value: String, then: (Boolean) -> Unit) {
    SaveSettingTask.saveSettingByPath(
        srcId, channelNo,
        21,
        value,
        CLCallback<EsdRequestResult> { result ->
            if (result != null && result.failflag == 0) {
                getNightVision?.value = value
                then(true)
                val toastRes = when (value) {
                    "On" -> R.string.toast_night_turn_on
                    "Off" -> R.string.toast_night_turn_off
                    "Auto" -> R.string.toast_auto_night_turn_on
                    else -> null
                }
                toastRes?.let {
                    SystemUtils.showShortToast(IPCamApplication.getContext(), it)
                }
            }
        })
}



/**
 * The first argument passes supportsNightVisionModel2 to SaveSettingTask. On success, the cached
 * mode is updated, and values 1, 2 and 3 each get their own toast.
 */
fun CameraInfo.saveFullColorNight(value: Int) {
    SaveSettingTask.saveSettingByPath(
        supportsNightVisionModel2,
        srcId,
        channelNo,
        297,
        value,
        CLCallback<EsdRequestResult> { result ->
            if (result != null && result.failflag == 0) {
                getNightVisionModel?.value = value
                val toastRes = when (value) {
                    1 -> R.string.toast_change_to_black_white_night
                    2 -> R.string.toast_change_to_full_color_night
                    3 -> R.string.toast_change_to_smart_night
                    else -> null
                }
                toastRes?.let {
                    SystemUtils.showShortToast(IPCamApplication.getContext(), it)
                }
            }
        })
}

/**
 * Lists the supported modes. The preselected row is the one whose key equals the cached mode, or
 * row 0 when none matches. Picking a row saves that row's key.
 */
fun CameraInfo.showNightSheet(activity: FragmentActivity) {
    val items = ArrayList<String>()
    val values = getFullColorNightVisionModelValues()
    var selected = 0
    values.forEachIndexed { index, pair ->
        items.add(activity.getString(pair.second))
        getNightVisionModel?.let {
            if (pair.first == it.value) {
                selected = index
            }
        }
    }
    MoreActionSheet.show(activity, items, selected).setOnActionClickListener { position ->
        values.getOrNull(position)?.let {
            saveFullColorNight(it.first)
        }
    }
}

/**
 * A non-empty supportKey is split on "|", and only keys 1 to 3 are kept; for example "1|3|9" gives
 * black-white and intelligent. Once supportKey is non-empty, the parsed list is returned even if
 * no key matched. A null or empty supportKey falls back to 1 and 2, plus 3 for devices that are
 * not low power.
 */
fun CameraInfo.getFullColorNightVisionModelValues(): List<Pair<Int, Int>> {
    val map = mapOf(
        1 to R.string.ap_night_model_black_white,
        2 to R.string.ap_night_model_full_color,
        3 to R.string.ap_night_model_intelligent,
    )

    val values = mutableListOf<Pair<Int, Int>>()
    getNightVisionModel?.supportKey
        ?.takeIf { it.isNotEmpty() }
        ?.split("|")?.forEach {
            it.toIntOrNull()?.let { key ->
                map[key]?.let { res ->
                    values.add(Pair(key, res))
                }
            }
        }
        ?.apply { return values }

    values.add(Pair(1, map[1]!!))

    values.add(Pair(2, map[2]!!))

    if (!isLowPower) {
        values.add(Pair(3, map[3]!!))
    }

    return values
}

/**
 * Idle timeout in milliseconds, or 0 when the debug switch disables idling. The debug custom time
 * is in seconds. Otherwise playIdle is in minutes, and 0 falls back to AppSetting.idleTime. For
 * example, playIdle 5 gives 300000.
 */
fun CameraInfo.getIdleTime(): Long {
    return if (DebugConfig.disablePlayerIdle) {
        0L
    } else {
        val unit: Long
        val time = if (DebugConfig.useCustomPlayerIdleTime) {
            unit = 1000L // 秒
            DebugConfig.customPlayerIdleTime.toLong()
        } else {
            unit = 60000L // 分钟
            if (0 == this.playIdle) AppSetting.idleTime.toLong() else this.playIdle.toLong()
        }
        time * unit
    }
}

/**
 * Timeout 0 and no callback, so the caller gets no result back.
 */
fun CameraInfo.sendXmppSettingRequest(cmdId: Int, value: Any?) {
    val xmppTask =
        XmppTaskWrapper(this, XmppSettingsRequest(1793, cmdId, value, channelNo).apply { timeout = 0 }, null)
    xmppTask.execute()
}

/**
 * Same request type as sendXmppSettingRequest, carrying x and y as two values under command 81.
 */
fun CameraInfo.setPTZPosition(x: Int, y: Int) {
    val xmppTask =
        XmppTaskWrapper(this, XmppSettingsRequest(1793, 81, x, y, channelNo).apply { timeout = 0 }, null)
    xmppTask.execute()
}

/**
 * 是否使用硬件解码
 *
 * @param checkModeSupport 为 true 时，支持 dvc_inter_accord 的设备不使用硬解
 * @param checkSupport 为 true 时，支持双目变焦的设备不使用硬解
 * @param ignoreDvr 传给 PlayerUtils.isSupportHwDecode
 */
fun CameraInfo.useHardwareDecode(
    checkModeSupport: Boolean = true, checkSupport: Boolean = true,
    ignoreDvr: Boolean = false
): Boolean {
    // The debug setting can force hardware or software decoding. In Auto mode, all of these must
    // hold: the device is not excluded, limited or restricted for hardware decode; it lacks
    // dvc_inter_accord when checkModeSupport is set; its dvbHWSP solution is a hardware mode; it
    // lacks binocular zoom when checkSupport is set; and PlayerUtils allows it.
    return when (DebugConfig.liveDecodeType) {
        DebugConfig.LiveDecodeType.Auto -> {
            val isDualAprCam = if (checkModeSupport) !isSupportDvcInterAccord else true
            val isDeviceSolHardware =
                HardwareSolutionEnum.getHardwareSolutionEnum(dvbHWSP).isHardwareMode
            val isAutoHWDecode = !isHwDecodeExcluded(this) && !isHwDecodeLimited(this) && !isHwDecodeRestricted(this) && isDualAprCam && isDeviceSolHardware
            val isDeviceSupport = if (checkSupport) !isSupportDeviceBinocularZoom else true
            isAutoHWDecode && isDeviceSupport && PlayerUtils.isSupportHwDecode(ignoreDvr)
        }
        DebugConfig.LiveDecodeType.Hardware -> true
        DebugConfig.LiveDecodeType.Software -> false
    }
}

/**
 * There are three setting shapes: dvc_hdv3 when supportsHdv3, legacy HDVideo when the device is
 * not isNewHDVideo, and newHDVideo otherwise. Legacy maps HD or FHD to On with data 1, and
 * anything else, such as "SD", to Off with data 0.
 */
fun CameraInfo.switchVideoQuality(context: Context?, targetQuality: String, clCallback: CLCallback<Int>) {
    val value: Any
    val v: String
    val data: Any

    if (supportsHdv3) {
        value = HDVideoV3().apply {
            support = "1"
            this.value = targetQuality
        }
        v = "profile/general/dvc_hdv3"
        data = targetQuality
    } else if (!isNewHDVideo) {
        val hdVideo = HDVideo()
        if ("HD".equals(targetQuality, ignoreCase = true) || "FHD".equals(targetQuality, ignoreCase = true)) {
            hdVideo.value = "On"
            data = 1
        } else {
            hdVideo.value = "Off"
            data = 0
        }
        value = hdVideo
        v = "profile/general/HDVideo"
    } else {
        value = NewHDVideo().apply {
            this.value = targetQuality
        }
        v = "profile/general/newHDVideo"
        data = targetQuality
    }

    // AP mode sends data over XMPP, with the command chosen by isNewHDVideo alone, and sets
    // currentVideoQuality right away without waiting for a reply. Other modes save by path and
    // update the cache only when failflag is 0; clCallback receives the failflag, or -1 for a null
    // result.
    if (isApMode) {
        val command = if (isNewHDVideo) 280 else 30
        val xmppTaskWrapper = XmppTaskWrapper(this, XmppSettingsRequest(1793, command, data, channelNo).apply { timeout = 0 }, null)
        xmppTaskWrapper.execute()
        currentVideoQuality = targetQuality
    } else {
        Privarex.getInstance().saveSettingByPath(
            srcId,
            channelNo,
            v,
            value,
            CLCallback<EsdRequestResult> { result ->
                if (result != null && result.failflag == 0) {
                    if (supportsHdv3) {
                        settingProfile?.general?.dvc_hdv3?.value = targetQuality
                    } else if (isNewHDVideo) {
                        settingProfile?.general?.newHDVideo?.value = targetQuality
                    } else {
                        setHDVideo((value as? HDVideo)?.value)
                    }
                    currentVideoQuality = targetQuality
                }
                clCallback.onResponse(result?.failflag ?: -1)
            }
        )
    }
}

/**
 * && binds tighter than ||. NVR devices always qualify; otherwise the time watermark must be
 * supported and On, or time OSD must be supported and enabled.
 */
fun CameraInfo.enabledWaterMark(): Boolean {
    return isNVRDevice ||
            isSupportTimeWatermark && timeWatermarkStatus.equals(SWITCH_ON, ignoreCase = true) ||
            isSupportTimeOSD && timeOSDFeature
}

/**
 * Clones the cached light value so the profile itself is left unchanged, and the cache is not
 * updated here. block receives the failflag, or -1 when there is no response.
 */
fun CameraInfo.switchLight(light: Int, block: (Int) -> Unit) {
    val backup = settingProfile?.general?.light ?: SupportValue()
    val new = backup.clone()
    new.value = light.toString()
    saveSetting(99, new) { block(it?.failflag ?: -1) }
}

/**
 * Updates the cached dvc_perfmode only when failflag is 0. clCallback receives the failflag, or -1
 * for a null result.
 */
fun CameraInfo.setPerformanceMode(mode: Int, clCallback: CLCallback<Int>) {
    val data = DvcPerfmode()
    data.value = mode
    Privarex.getInstance()
        .saveSettingByPath(
            srcId, channelNo, "profile/general/dvc_perfmode", data, CLCallback<EsdRequestResult> { result ->
                if (result != null && result.failflag == 0) {
                    settingProfile?.general?.dvc_perfmode?.value = mode
                }
                clCallback.onResponse(result?.failflag ?: -1)
            })
}
