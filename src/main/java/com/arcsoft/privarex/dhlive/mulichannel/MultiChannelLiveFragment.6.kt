package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import analytics.Analytics
import cloud.CloudManager
import com.arcsoft.privarex.R
import com.arcsoft.privarex.aplink.WelroVoListActivity
import com.arcsoft.privarex.aplink.APDevicesManager
import com.arcsoft.privarex.aplink.MoreActionSheet
import com.arcsoft.privarex.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.common.PlayerFunctionUI
import com.arcsoft.privarex.dhlive.common.PlayerOperateMenu
import com.arcsoft.privarex.dhlive.widget.LiveTempHumiViewBinder
import com.arcsoft.privarex.dhmain2.ContentActivity
import com.arcsoft.privarex.dhsetting.DHSettingActivity
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.utils.ex.emitBy
import com.arcsoft.privarex.utils.ex.switchVideoQuality
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import com.v2.clsdk.model.HardwareSolutionEnum
import com.v3.clsdk.model.SdcardStatusInfo

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    private var controller: MultiChannelPlayerController? = null

    private var isToAPSettings = false

    // Handler message ids; their values are assigned at construction.
    private val MSG_UPDATE_PLAYER_BITRATE: Int

    private val MSG_HIDE_CONTROLLER_BAR: Int

    // AP-mode devices are looked up in the AP device list, others in the regular device list.
    private fun createCameraInfo(): CameraInfo? {
        val apKey = arguments?.getString(".AP_KEY3")
        val srcId = arguments?.getString(".src")
        // A missing channel argument, or no arguments at all, falls back to Int.MIN_VALUE.
        val channelNo = arguments?.getInt(".CHANNEL_NO", Int.MIN_VALUE) ?: Int.MIN_VALUE
        // A non-empty AP key selects the AP list, which is searched by source id only; the channel
        // number is ignored there.
        return if (!TextUtils.isEmpty(apKey)) {
            APDevicesManager.getInstance().findDevice(srcId)
        } else {
            DeviceListManager.getInstance().findCamera(srcId, channelNo)
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        val what = msg.what
        if (what == MSG_UPDATE_PLAYER_BITRATE) {
            updatePlayerBitrate()
        } else if (what == MSG_HIDE_CONTROLLER_BAR) {
            // The bar is shown only in landscape while not playing; a null playing state counts as
            // not playing.
            viewModel?.setShowControllerBar(
                isLand() && viewModel?.playingState?.value != true
            )
        }
        // Always returns false, whichever message id arrives.
        return false
    }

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
                // In AP mode a lost network means the device link is gone, so the user is sent
                // back to the AP device list. CLEAR_TOP drops activities stacked above an existing
                // list instance, and this activity finishes.
                activity?.startActivity(Intent(activity, WelroVoListActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP))
                activity?.finish()
            }
        }
    }

    private fun createNightVisionMap(): LinkedHashMap<String, String> {
        // Insertion order is the display order: Auto, On, Off. Keys are localized labels and
        // values are the mode strings.
        val map = LinkedHashMap<String, String>()
        map[mContext.getString(R.string.device_function_auto)] = "Auto"
        map[mContext.getString(R.string.device_manage_status_on)] = "On"
        map[mContext.getString(R.string.setting_monitor_close_item)] = "Off"
        val cameraInfo = mCameraInfo
        if (cameraInfo != null) {
            val hardwareSolution = cameraInfo.dvbHWSP
            if (hardwareSolution != null &&
                HardwareSolutionEnum.getHardwareSolutionEnum(hardwareSolution) == HardwareSolutionEnum.QuanZhi872
            ) {
                // QuanZhi872 hardware gets no Off choice. The removal uses the same string
                // resource as the key added above.
                map.remove(mContext.getString(R.string.setting_monitor_close_item))
            }
        }
        return map
    }

    private fun updateDragViewLand() {
        controller?.playerBinder?.dragView?.isLand = isLand()
    }

    private fun onTempHumiNotify(data: ArrayList<LiveTempHumiViewBinder.TemperHumidityNotifyType>) {
        viewModel?.tempHumiNotifyEvent?.emitBy(data)
    }

    internal fun onHDClick() {
        Logger.info(
            "MultiChannelLiveFragment",
            "MultiChannelLiveFragment#onHDClick- isRecording=${viewModel?.isRecording}"
        )
        if (viewModel?.isRecording == true) {
            ToastUtils.r(R.string.toast_recording_and_the_operation_is_prohibited)
            return
        }
        val streamCount = viewModel?.mVideoQualityStr?.size ?: 0
        // With fewer than two streams there is nothing to choose, so the tap does nothing.
        if (streamCount < 2) return
        val cameraInfo = mCameraInfo ?: return
        val items: MutableList<String> = ArrayList()
        viewModel?.mHDStrTip?.forEach { item ->
            if (item != null) {
                items.add(item)
            }
        }
        // Stays 0 when the quality list is null; indexOf gives -1 when the current quality is not
        // in the list.
        var currentIndex = 0
        viewModel?.mVideoQualityStr?.let { streamList ->
            currentIndex = streamList.indexOf(cameraInfo.currentVideoQuality)
        }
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

    private fun showGuideIfIdle() {
        // Guides show only when the playback status is exactly false; null or true skips them.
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
        // A null info shows no dialog. Status 4 wins over the other-documents flag, so at most one
        // dialog opens.
        if (info?.status == 4) {
            showPromptFormatSDCardDialog(viewModel, cameraInfo)
        } else if (info?.otherDocumentsFlag == 1) {
            showSDCardHasOtherDataDialog(viewModel, cameraInfo)
        }
    }

    private fun onSettingPress() {
        val cameraInfo = mCameraInfo ?: return
        if (cameraInfo.isApMode) {
            // While the flag is set, further presses do not launch AP settings again.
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
            Analytics.getInstance().report(mContext, "1_Video_CameraSettings")
            // Low-power cameras open DHSettingActivity directly and mark the view model as gone to
            // settings. Other cameras build their intent with the cloud token.
            val intent: Intent = if (cameraInfo.isLowPower) {
                val low = Intent()
                low.putExtra(".src", cameraInfo.srcId)
                low.setClass(mContext, DHSettingActivity::class.java)
                low.putExtra(".CHANNEL_NO", cameraInfo.channelNo)
                viewModel?.setToSetting(true)
                low
            } else {
                JumpUitl.createSettingIntent(
                    mContext, cameraInfo.srcId, CloudManager.getInstance().token, cameraInfo.channelNo
                )
            }
            startActivity(intent)
        }
    }

    private fun onSimCardSwitchClick() {
        Logger.info("MultiChannelLiveFragment", "MultiChannelLiveFragment#onSimCardSwitchClick")
        if (mCameraInfo?.isLowPower == true) {
            viewModel?.setToSetting(true)
        }
        mActivity.startActivity(
            JumpUitl.createSimVpn4gSettingIntent(mActivity, mCameraInfo?.srcId ?: "")
        )
    }

}
