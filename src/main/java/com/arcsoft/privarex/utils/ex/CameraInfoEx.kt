/*
 * Changes camera settings and network binding. The siren toggle reads the camera's realtime
 * status, saves the flipped siren value and suspends until the save callback reports success;
 * other statuses show a toast and return false. The power toggle saves without waiting, and
 * toApLive binds a requested Wi-Fi network.
 */
package com.arcsoft.privarex.utils.ex

import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import com.arcsoft.privarex.R
import com.arcsoft.privarex.purchase.saveSetting
import com.arcsoft.privarex.utils.SystemUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.SupportValue
import settings.dvcSiren
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun CameraInfo.switchSirenSave(
    thisSwitchSiren: CameraInfo,
    activity: FragmentActivity,
) = suspendCoroutine<Boolean> { continuation ->
    val status = CLXDeviceSession(this).busyStream?.getRealtimeStatus(srcId)
    Logger.info("CameraInfoEx", "getRealtimeStatus result=$status")
    SystemUtils.hideProgressCircle()
    // Status 0 goes on to the save, 1 gets the low-power tip, and any other value, including null,
    // gets the generic failure toast.
    if (status == 0) {
        val dvcSiren = thisSwitchSiren.settingProfile?.general?.dvc_siren ?: SupportValue()
        val clone = dvcSiren.clone()
        // A case-insensitive "Off" becomes "On"; anything else, even null, becomes "Off".
        clone.value = if ("Off".equals(thisSwitchSiren.dvcSiren?.value, true)) "On" else "Off"

        thisSwitchSiren.saveSetting(416, clone) {
            // A missing response counts as failure (-1), and the local value changes only when the
            // flag is 0.
            val failflag = it?.failflag ?: -1
            if (failflag == 0) {
                thisSwitchSiren.dvcSiren?.let { dvcSiren -> dvcSiren.value = clone.value }
            }
            _sirenSwitchChangeEvent.emitBy(thisSwitchSiren.srcId)
            continuation.resume(failflag == 0)
        }
    } else if (status == 1) {
        SystemUtils.showLongToast(activity, activity.getString(R.string.device_lowpower_action_tip))
        continuation.resume(false)
    } else {
        SystemUtils.showLongToast(activity, activity.getString(R.string.device_action_fail_tip))
        continuation.resume(false)
    }
}

fun switchTurnOnOffSave(
    thisSwitchTurnOnOff: CameraInfo,
    toTurnOff: Boolean,
) {
    val status = thisSwitchTurnOnOff.settingProfile?.general?.status ?: SupportValue()
    val clone = status.clone()
    clone.value = if (toTurnOff) "OffByManual" else "On"
    thisSwitchTurnOnOff.saveSetting(1815, clone) {
        Logger.info("CameraInfoEx", "CameraInfo#switchTurnOnOff- ${it?.failflag ?: -1}")
    }
}

suspend fun CameraInfo.toApLive() = requestSpecificNetwork(NetworkCapabilities.TRANSPORT_WIFI)
    .takeIf {
        // Binds only when a network was found and none is bound yet; otherwise the result is null.
        it != null && currentBindNetwork() == null
    }?.let {
        bind(it)
    }
