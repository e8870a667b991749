/*
 * Extension helpers that change camera settings and act on the SD card. The zoom and force-destroy
 * settings are sent through Privarex save calls. Each one updates the locally cached profile value
 * only when the answer reports success, then reports the outcome: setMultiZoom by resuming its
 * coroutine, switchForceDestroy through a callback code. formatSDCard first reads the device's
 * realtime status through a session's busyStream. It formats only when that status is 0, and shows
 * a toast for any other status.
 */
package com.arcsoft.closeli.utils.ex

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import welrovo.WelroVoManager
import welrovo.ResponseCallback
import cloud.CloudManager
import com.arcsoft.closeli.AppSetting
import com.arcsoft.closeli.Privarex
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.aplink.APDevicesManager
import com.arcsoft.closeli.cloud.TimelineDataManager
import com.arcsoft.closeli.aplink.ApLinkPlayParamsHelper
import com.arcsoft.closeli.aplink.MoreActionSheet
import com.arcsoft.closeli.data.MagikSaveData
import com.arcsoft.closeli.debug.DebugConfig
import com.arcsoft.closeli.device.DeviceEventDispatcher
import com.arcsoft.closeli.dhlive.LivePreviewActivity
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.closeli.dhmain.NotificationHandler
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP
import com.arcsoft.closeli.lowpower.LowPowerEventListActivity
import com.arcsoft.closeli.oneclickcall.v1.OneButtonCallActivity
import com.arcsoft.closeli.purchase.DoorbellWakeupTask
import com.arcsoft.closeli.purchase.SaveSettingTask
import com.arcsoft.closeli.purchase.saveSetting
import com.arcsoft.closeli.servicepackage.ServicePackageManager
import com.arcsoft.closeli.servicepackage.data.ServicePackageInfo
import com.arcsoft.closeli.servicepackage.getDvrDays
import com.arcsoft.closeli.servicepackage.getServicePackageList
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.isCloudFree
import com.arcsoft.closeli.servicepackage.isCloudServiceNotAvailable
import com.arcsoft.closeli.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.statistic.StatisticUtils
import com.arcsoft.closeli.utils.CommonAlertDialog
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.FastBlur
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.closeli.utils.ProgressDialogVer
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.WifiConnectHelper
import com.arcsoft.closeli.utils.coroutine.GlobalCoroutineExceptionHandler
import com.arcsoft.closeli.utils.coroutine.GlobalDispatchers
import com.arcsoft.closeli.video.PlayerUtils
import com.arcsoft.closeli.widget.CustomLineClickSpan
import com.arcsoft.closeli.xmpp.XmppTaskWrapper
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.ex.deviceInitializeTimeoutEvent
import com.arcsoft.privarex.utils.ex.isDeviceInitializing
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.google.gson.JsonObject
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.BellWakeUpResult
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clhttpclient.api.model.ShareIdToTokenResult
import com.v2.clsdk.welrovo.model.CLXApGetDeviceInfoResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v2.settings.bean.DvcPerfmode
import com.v2.settings.bean.ForceDestroyAlert
import com.v2.settings.bean.HDVideo
import com.v2.settings.bean.HDVideoV3
import com.v2.settings.bean.NewHDVideo
import com.v2.settings.bean.SupportValue
import com.v3.clsdk.model.XmppSettingsRequest
import app.device.DeviceCapabilities
import app.device.DeviceFeature
import app.device.DeviceModel
import app.device.DeviceState
import app.device.UpdateStatus
import device.getCameraFocus
import device.getDvcFwdtc
import device.getDvcRemotectl
import device.getDvcSiren
import device.getDvcTempdtc
import device.getMotionDetectStatus
import device.getNightVision
import device.getNightVisionModel
import device.getSimCompanyInfo
import device.hasFeature
import device.hasPerformanceMode
import device.isAutoCruiseOn
import device.isG4Iot
import device.isHwDecodeExcluded
import device.isHwDecodeLimited
import device.isHwDecodeRestricted
import device.isLowBattery
import device.isWifiOnlyDevice
import device.supportsHdv3
import device.supportsLongTimeline
import device.supportsNightVisionModel2
import device.supportsPerfMode
import device.supportsRealtimeStatus
import device.supportsWakeup
import executor.ExecutorHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.tcpbuffer.SessionRouter
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Used by setMultiZoom's log. formatSDCard logs under the literal tag instead.
 */
private const val TAG = "CameraInfoEx"

/**
 * Focus value 0 selects the long max ratio. Any other value, including a null focus, selects the
 * short one. A ratio of 0 falls back to 4x.
 */
fun CameraInfo.getCurZoomMaxRatio(): Float =
    (if (getCameraFocus(this)?.value == 0) getmZoomMaxRatioLong() else getmZoomMaxRatioShort()).takeIf { it != 0f }
        ?: 4f

/**
 * Suspends until the server answers. It returns true only for a non-null response with code 0. The
 * zoom goes out in its string form, so 2.5f is sent as "2.5".
 */
suspend fun setMultiZoom(
    cameraInfo: CameraInfo,
    streamName: String?,
    zoom: Float
): Boolean {
    // The value wrapper holds the zoom as a string, the same form that is written back to the
    // cached profile.
    val value = SupportValue<String>()
    value.value = zoom.toString()
    Logger.i(
        TAG,
        "CameraInfoEx#setMultiZoom- srcId=${cameraInfo.srcId}, streamChannel=$streamName, zoom=$zoom"
    )
    // The payload is a JSON array holding one entry, keyed by the setting path
    // general.dvc_focal_curr.
    val methodData =
        GsonUtils.toJson(listOf(MagikSaveData("general.dvc_focal_curr", value)))

    // Only a channel profile with a non-empty schema can be saved. A missing stream name or schema
    // returns false without sending a request.
    val profile =
        cameraInfo.multiChannelSettingProfile?.get(streamName)?.takeIf { !it.schema.isNullOrEmpty() }
            ?: return false

    // The callback has to resume the continuation. If it never fires, the caller stays suspended.
    return suspendCoroutine { continuation ->
        Privarex.getInstance().saveSettingByPathV2(
            profile.schema, 1, methodData,
            CLCallback<BaseServiceResponse<String>> { response ->
                val success = response != null && response.code == 0
                if (success) {
                    // The cached focal value changes only after the server answers with code 0.
                    profile.general.dvc_focal_curr?.value = zoom.toString()
                }
                // Resumed on both outcomes, so a failed save returns false rather than throwing.
                continuation.resume(success)
            })
    }
}





/**
 * Saves targetState to profile/general/forceDestroyAlert for this device and channel. clCallback
 * receives the result's failflag, where 0 means success.
 */
fun CameraInfo.switchForceDestroy(targetState: String, clCallback: CLCallback<Int>) {
    val data = ForceDestroyAlert()
    data.value = targetState
    Privarex.getInstance()
        .saveSettingByPath(
            srcId, channelNo, "profile/general/forceDestroyAlert", data, CLCallback<EsdRequestResult> { result ->
                if (result != null && result.failflag == 0) {
                    // The cached value changes only on failflag 0. A missing settingProfile or
                    // general section skips the update without an error.
                    settingProfile?.general?.forceDestroyAlert?.value = targetState
                }
                // A null result is reported as -1, so the caller always gets exactly one call.
                clCallback.onResponse(result?.failflag ?: -1)
            })
}

/**
 * 格式化SD
 * @param cameraInfo 设备信息
 * @param callback 回调  true ->已执行格式化 false 失败
 * @param activity 传当前Activity
 */
fun formatSDCard(cameraInfo: CameraInfo, callback: ((Boolean) -> Unit), activity: FragmentActivity) {
    // Runs the status query on the caller's thread, and the callback fires before this returns.
    getRealtimeStatus(cameraInfo) { result ->
        Logger.log("CameraInfoEx", "getRealtimeStatus result=$result")
        // Hidden before the status is examined, so the progress circle goes away on every outcome.
        SystemUtils.hideProgressCircle()
        // A null status, from a missing busyStream, falls to the failure branch.
        when (result) {
            0 -> { // SUCCESS
                // Throws if busyStream is null here. callback(true) means the format was issued;
                // timeline data is cleared only when the device returns 0.
                val formatResult = CLXDeviceSession(cameraInfo).busyStream?.formatSDCard(cameraInfo.srcId)!!
                // The format result is logged before it decides whether the timeline data is
                // cleared.
                Logger.log("CameraInfoEx", "formatResult formatResult=$formatResult")
                if (formatResult == 0) {
                    TimelineDataManager.clearData(true, cameraInfo.channelNo)
                }
                // Reached for any format result value once the status was 0.
                callback.invoke(true)
            }
            // Status 1 stops before any format request is sent.
            1 -> {
                // 低电量
                SystemUtils.showLongToast(activity, activity.getString(R.string.device_lowpower_action_tip))
                callback.invoke(false)
            }
            else -> {
                // Statuses other than 0 and 1, for example 2, also end here with the generic
                // failure tip.
                SystemUtils.showLongToast(activity, activity.getString(R.string.device_action_fail_tip))
                callback.invoke(false)
            }
        }

    }
}

/**
 * Passes null to the callback when the session has no busyStream.
 */
private fun getRealtimeStatus(cameraInfo: CameraInfo, callback: (Int?) -> Unit) {
    // Builds a new session from the camera info on each call, and formatSDCard builds another one
    // for the format itself.
    val busyStream = CLXDeviceSession(cameraInfo).busyStream
    val result = busyStream?.getRealtimeStatus(cameraInfo.srcId)
    callback.invoke(result)
}
