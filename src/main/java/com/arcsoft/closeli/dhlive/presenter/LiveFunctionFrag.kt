/*
 * Decides which live-preview functions a camera offers: device type, SD card usability, mute, the
 * cloud guide, PTZ and audio talk. The delegate constructor pulls the function controller and
 * camera info, registers this fragment as a callback and, for a camera with a non-negative
 * channelNo, looks up a second camera by srcId; with the no-arg constructor everything stays null,
 * so checks fall back to false or IPC. When that second camera exists it takes precedence in
 * deviceType, SD card and cloud service checks. The "GeneralInfo" preference is fetched lazily and
 * shared by isMute, isShowCloudGuide and hideCloudGuide.
 */
package com.arcsoft.closeli.dhlive.presenter

import androidx.activity.viewModels

import com.arcsoft.closeli.dhlive.BaseLiveFragment
import com.arcsoft.closeli.dhlive.LivePreviewViewModel
import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.utils.ex.isSupportNewSdcard
import com.blankj.utilcode.util.TimeUtils
import com.privarex.constant.PtzFeatureCheck
import app.device.isGunBall
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v3.clsdk.model.SdcardStatusInfo

open class LiveFunctionFrag : BaseLiveFragment {
    enum class DeviceType { AP, IPC, LPC, NVR, GBL }


    /**
     * Activity-scoped, so it is shared with the activity's other fragments; lazy so
     * requireActivity runs only on first use, which throws if the fragment is not yet attached.
     */
    val viewModel: LivePreviewViewModel by lazy { requireActivity().viewModels<LivePreviewViewModel>().value }
    constructor() {}
    constructor(delegate: LiveFunctionDelegate) {
        liveFunctionDelegate = delegate
        mPlayerFunctionController = if (liveFunctionDelegate != null) liveFunctionDelegate!!.playerFunctionController else null
        // Registration happens at construction, before the fragment is attached.
        mPlayerFunctionController?.addPlayerFunctionCallback(this@LiveFunctionFrag)
        mCameraInfo = if (liveFunctionDelegate != null) liveFunctionDelegate!!.getCameraInfo() else null
        if (mCameraInfo == null) return
        // The lookup may return null, in which case the camera is treated by its own flags.
        mCameraInfoNVR = if (mCameraInfo!!.channelNo >= 0) {
            DeviceListManager.getInstance()
                .findCamera(mCameraInfo!!.srcId, -1)
        } else {
            null
        }
    }

    var liveFunctionDelegate: LiveFunctionDelegate? = null
    var mPlayerFunctionController: PlayerFunctionController? = null
    var mCameraInfo: CameraInfo? = null
    var mCameraInfoNVR: CameraInfo? = null
    val deviceType: DeviceType
        get() {
            // Checked in order NVR, AP, GBL, LPC, then IPC; an AP-mode camera that is also a
            // gun-ball reports AP, and no camera at all reports IPC.
            return if (mCameraInfoNVR != null) {
                DeviceType.NVR
            } else if (mCameraInfo != null) {
                if (mCameraInfo!!.isApMode) {
                    DeviceType.AP
                } else if (mCameraInfo!!.isGunBall) {
                    DeviceType.GBL
                } else {
                    if (mCameraInfo!!.isLowPower) {
                        DeviceType.LPC
                    } else {
                        DeviceType.IPC
                    }
                }
            } else DeviceType.IPC
        }

    fun isPlayWithSDCard(): Boolean {
        return viewModel.isPlayWithSDCard(mCameraInfo)
    }

    // Status 3 means the card is usable
    fun isSDCardUsable(sdcardStatusInfo: SdcardStatusInfo?): Boolean {
        // A non-null fetched status overrides the stored sdCardStatus.
        if (mCameraInfoNVR != null) return mCameraInfoNVR!!.isSupportNewSdcard()
                && (sdcardStatusInfo?.status ?: mCameraInfoNVR!!.sdCardStatus) == 3

        // Infix and evaluates both sides; e.g. a non-AP camera without new-SD-card support gives
        // false even with status 3.
        return if (mCameraInfo != null) (mCameraInfo!!.isApMode && mCameraInfo!!.isSupportSdcard || mCameraInfo!!.isSupportNewSdcard()) and ((sdcardStatusInfo?.status ?: mCameraInfo!!.sdCardStatus) == 3) else false
    }

    var preference: EncryptPreference? = null

    fun isMute(): Boolean {
        if (preference == null) {
            preference = EncryptPreference.getInstance(context, "GeneralInfo")
        }
        // Missing key reads as not muted.
        return if (preference != null) preference!!.getBoolean("LivePreviewMute", false) else false
    }

    val isShowCloudGuide: Boolean
        get() {
            if (preference == null) {
                preference = EncryptPreference.getInstance(context, "GeneralInfo")
            }
            // -1 stands for never hidden or no preference.
            val prevHideTime = preference?.getLong("LiveHideCloudGuide", -1L) ?: -1L
            // Any failing condition hides the guide; e.g. cloud-capable, SD card usable, not
            // hidden today and no service gives true.
            return if (mCameraInfo == null
                || mCameraInfo!!.isPrivateShare
                || SystemUtils.isToday(prevHideTime)
                || ServicePackageType.Cloud.supportOnDevice?.invoke(mCameraInfo!!) != true
                || !isPlayWithSDCard()
                || !isSDCardUsable(viewModel.sdcardStatus.value)
            ) false else !hasService()
        }

    fun hideCloudGuide() {
        if (preference == null) {
            preference = EncryptPreference.getInstance(context, "GeneralInfo")
        }
        // Saved time makes SystemUtils.isToday suppress the guide for the rest of that day; commit
        // writes synchronously.
        if (preference != null) preference!!.putLong(
            "LiveHideCloudGuide",
            TimeUtils.getNowMills()
        )?.commit()
    }

    open fun isSupportPTZ(): Boolean {
        return if (mCameraInfo != null) {
            // Private-share cameras use privPTZ equal to 1; others check the ptzFeature value with
            // PtzFeatureCheck.
            mCameraInfo!!.isPrivateShare && mCameraInfo!!.privPTZ == 1 || !mCameraInfo!!.isPrivateShare && PtzFeatureCheck.isPtzSupported(
                mCameraInfo!!.ptzFeature
            )
        } else false
    }

    fun hasService(): Boolean {
        return (if (mCameraInfoNVR != null) mCameraInfoNVR else mCameraInfo)?.hasAvailableCloudService() ?: false
    }

    fun isSupportAudioTalk(): Boolean {
        // Needs both microphone and speaker, or the full-duplex flag alone.
        return if (mCameraInfo != null) (mCameraInfo!!.hasMicrophone() && mCameraInfo!!.hasSpeaker()
                || isSupportFullDuplexTalk) else false
    }

    val isSupportFullDuplexTalk: Boolean
        get() = if (mCameraInfo != null) mCameraInfo!!.isSupportFullDuplexTalk else false
}
