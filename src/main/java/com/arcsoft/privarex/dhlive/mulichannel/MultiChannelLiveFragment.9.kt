package com.arcsoft.privarex.dhlive.mulichannel

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.device.CameraInfoExKt2
import app.device.CameraInfoUtils
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragGunballLiveBinding
import com.arcsoft.privarex.dhlive.LivePreviewViewModel
import com.arcsoft.privarex.dhlive.PromptFormatSDCardDialog
import com.arcsoft.privarex.dhlive.common.BottomTabMenu
import com.arcsoft.privarex.fragment.HomeFragment
import com.arcsoft.privarex.lowpower.BatteryViewExKt
import com.arcsoft.privarex.purchase.SaveSettingTask
import com.arcsoft.privarex.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.CameraInfoExKt
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicebase.entity.DeviceBatteryInfo
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceCallback
import com.v2.clhttpclient.api.model.EsdRequestResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch

class MultiChannelLiveFragment : HomeFragment(), DeviceCallback {

    lateinit var viewBinding: FragGunballLiveBinding

    companion object {
        private const val TAG = "MultiChannelLiveFragment"
    }


    /**本地更新按钮状态，仅用于UI显示*/
    private var isGroupItemEnabled: Boolean = false

    private fun simCardSwitchView() {
        val cameraInfo = getMCameraInfo() ?: return
        if (cameraInfo.isPrivateShare()) return
        
        val soloDevice = cameraInfo
        val hasDualSim = CameraInfoExKt2.hasSim1Card(soloDevice) && CameraInfoExKt2.hasSim2Card(soloDevice)
        // The SIM switch appears only when both SIM cards are present and the screen is not
        // landscape.
        val shouldShowSwitch = hasDualSim && !(isLand())
        
        viewBinding.ivSimSwitch.visibility = if (shouldShowSwitch) View.VISIBLE else View.GONE
        
        if (shouldShowSwitch) {
            val simEnabled = CameraInfoExKt2.isSim1Enabled(soloDevice)
            viewBinding.ivSimSwitch.setImageResource(
                if (simEnabled) R.mipmap.sim1_external_switch
                else R.mipmap.sim2_internal_switch
            )
            
            // The click listener is attached only when the switch is visible.
            viewBinding.ivSimSwitch.setOnClickListener {
                onSimCardSwitchClick()
            }
        }

        // For a SIM device that has SIM2, the SIM card dialog opens when SIM1 is missing or the
        // SIM is not usable. This check is independent of the switch's visibility.
        if (CameraInfoUtils.isSimDevice(soloDevice) &&
            CameraInfoExKt2.hasSim2Card(soloDevice) &&
            (!CameraInfoExKt2.hasSim1Card(soloDevice) || !CameraInfoExKt2.isSimUsable(soloDevice))
        ) {
            SystemUtils.showSimCardDialog(activity, soloDevice.getSrcId())
        }
    }

    private var mAudioTalkAnimation: AnimationDrawable? = null

    var promptFormatSDCardDialog: PromptFormatSDCardDialog? = null


    private fun showSDCardHasOtherDataDialog(model: LivePreviewViewModel, cameraInfo: CameraInfo) {
        Logger.log(TAG, "MultiChannelLiveFragment#showSDCardHasOtherDataDialog")
        if (cameraInfo.isPrivateShare()) {
            return
        }
        // Only one dialog at a time: a second call while the first is showing does nothing. Both
        // buttons clear the field, so a later call can show the dialog again.
        if (promptFormatSDCardDialog?.isShowing == true) {
            return
        }
        val dialog = PromptFormatSDCardDialog(mActivity, cameraInfo) { binding ->
            binding.tvMessage.text = this.getString(R.string.sdcard_other_data_hint)
        }
        dialog.setOnPositiveClickListener {
            // Runs in the dialog's own scope. The dialog is cancelled, and the field cleared, only
            // after formatSDCard returns.
            dialog.lifecycleScope.launch {
                model.formatSDCard(cameraInfo)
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

    private fun onPromptFormatConfirmed(
        notifyKey: String,
        thisApply: PromptFormatSDCardDialog,
        viewModel: LivePreviewViewModel,
        cameraInfo: CameraInfo,
        view: View
    ) {
        // Both confirming and dismissing store notifyKey as true, so either answer records that
        // the prompt was handled.
        getPreferences().putBoolean(notifyKey, true)
        getPreferences().commit()
        thisApply.lifecycleScope.launch {
            viewModel.formatSDCard(cameraInfo)
            thisApply.cancel()
            promptFormatSDCardDialog = null
        }
    }

    private fun onPromptFormatDismissed(
        notifyKey: String,
        thisApply: PromptFormatSDCardDialog,
        view: View
    ) {
        getPreferences().putBoolean(notifyKey, true)
        getPreferences().commit()
        thisApply.cancel()
        promptFormatSDCardDialog = null
    }

    /**
     * 显示成功toast
     */
    private fun showSuccessToast(message: String) {
        // Uses requireContext, so this must only be called while the fragment is attached.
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
     * Looks for an AnimationDrawable among the current StateListDrawable's state drawables. If
     * several match, the last one found is kept. Any exception, such as a failed cast, is only
     * logged.
     */
    private fun startAudioTalkAnimation(audioButton: ImageView) {
        // Stops the previous animation first. The field is not cleared, so if nothing new is
        // found, the old animation is restarted at the end.
        mAudioTalkAnimation?.stop()
        try {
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
        // Starts whichever animation the field holds; if it is null, nothing happens.
        mAudioTalkAnimation?.start()
    }


    fun switchAutoTracking() {
        val soloDevice = getMCameraInfo() ?: return
        val accpetWrongSwitch = CameraInfoExKt.isSettingOn(CameraInfoExKt2.getAutoTracking(soloDevice))
        // Auto tracking cannot be switched on while the GB alarm is on. Switching it off is always
        // allowed.
        if (!accpetWrongSwitch && CameraInfoExKt2.isGbAlarmOn(soloDevice)) {
            ToastUtils.r(R.string.toast_please_turn_off_linkage_first)
            return
        }
        val newValue = if (accpetWrongSwitch) "Off" else "On"
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            101,
            newValue,
            clCallBack { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    // The cached setting changes only when the request succeeds (failflag 0). The
                    // tab state below is set right away, so after a failure the tab shows the new
                    // value while the cache keeps the old one.
                    CameraInfoExKt2.getAutoTracking(soloDevice)?.value = newValue
                }
            }
        )
        // The tab is selected when tracking was off, i.e. it shows the requested value.
        BottomTabMenu.AutoTracking.setSelected(!accpetWrongSwitch)
        refreshFunctionTabItem(BottomTabMenu.AutoTracking)
    }

    private fun switchMotionDetection() {
        val soloDevice = getMCameraInfo() ?: return
        val acceptWarn = CameraInfoExKt.isMotionDetectStatusOn(soloDevice) // 是否为开
        val newValue = if (acceptWarn) "Off" else "On"//开的话则改成关
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            304,
            newValue,
            clCallBack { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    // The cache is updated only on success, while the tab below is flipped
                    // straight away.
                    CameraInfoExKt2.getMotionDetectStatus(soloDevice)?.value = newValue
                }
            }
        )
        BottomTabMenu.MotionDetection.setSelected(!acceptWarn)
        refreshFunctionTabItem(BottomTabMenu.MotionDetection)
    }

    /**
     * 处理人体检测
     */
    private fun switchPeopleDetection(){
        val soloDevice = getMCameraInfo() ?: return
        val accpetWrongSwitch = CameraInfoExKt.isSettingOn(CameraInfoExKt2.getPeopleDetectionCam(soloDevice)) // 是否为开
        val newValue = if (accpetWrongSwitch) "Off" else "On"//开的话则改成关
        SaveSettingTask.saveSettingByPath(
            soloDevice.getSrcId(),
            soloDevice.getChannelNo(),
            300,
            newValue,
            clCallBack { result: EsdRequestResult? ->
                if (result != null && result.getFailflag() == 0) {
                    // The cache is updated only on success, while the tab below is flipped
                    // straight away.
                    CameraInfoExKt2.getPeopleDetectionCam(soloDevice)?.value = newValue
                }
            }
        )
        BottomTabMenu.PeopleDetection.setSelected(!accpetWrongSwitch)
        refreshFunctionTabItem(BottomTabMenu.PeopleDetection)
    }

    var isAddMealInProgress = false

    /**
     * 更新AddMeal按钮状态
     * 使用isAddMealInProgress标志简化状态管理
     */
    fun updateAddMealButtonState() {
        // 更新底部Tab菜单的AddMeal按钮
        mBottomTabs.firstOrNull { it.getTabMenu() == BottomTabMenu.AddMeal }?.let { tabItem ->
            if (isAddMealInProgress) {
                tabItem.getTabMenu().setSelected(true)
                Logger.log(TAG, "AddMeal按钮状态更新: 出粮中, isSelected=true")
            } else {
                tabItem.getTabMenu().setSelected(false)
                Logger.log(TAG, "AddMeal按钮状态更新: 正常, isSelected=false")
            }
        }
        
        //  同时更新PlayerFunViewBinder中的按钮状态
        controller?.getPlayerFunViewBinder()?.syncAddMealButtonState(isAddMealInProgress)
        
        // The whole adapter is refreshed because the AddMeal tab's position is not tracked here.
        viewBinding.functionTabs.adapter?.notifyDataSetChanged()
    }


    private fun updateBatteryView(info: DeviceBatteryInfo?) {
        // Visibility is refreshed even when info is null. Battery values and the low-battery
        // dialog need non-null info.
        updateBatteryViewVisible()
        if (info != null) {
            controller?.getLandBatterView()?.let { BatteryViewExKt.updateBatteryInfo(it, info) }
            BatteryViewExKt.updateBatteryInfo(viewBinding.batteryView, info)
            // A state of 1 also opens the low-battery dialog.
            if (info.getState() == 1) {
                controller?.showBatteryLowDialog()
            }
        }
    }

    private fun updateBatteryViewVisible() {
        val model = getViewModel()
        val isPlaying = model?.getPlayingState()?.value == true
        val isLive = model?.isLive() == true
        val cameraInfo = getMCameraInfo()
        // A battery view shows only for devices that support alive upload and are both live and
        // playing.
        val hasBattery = (cameraInfo != null && CameraInfoExKt2.supportsAliveUpload(cameraInfo) && isLive && isPlaying)
        // At most one of the landscape and portrait battery views is visible at a time.
        controller?.getLandBatterView()
            ?.setVisibility(if (isLand() && hasBattery) View.VISIBLE else View.GONE)
        viewBinding.batteryView.setVisibility(if (!isLand() && hasBattery) View.VISIBLE else View.GONE)
    }

    // 直播控制按钮数据
    private val mBottomTabs = ArrayList<TabItem>()
    private var controller: MultiChannelPlayerController? = null


    private fun updateBottomTabMenuState() {
        val soloDevice = getMCameraInfo() ?: return
        var updateSingleTab = false
        // Every recognized tab sets the flag to true and every other tab resets it to false, so
        // the flag never carries over from the previous tab.
        for ((index, tabItem) in mBottomTabs.withIndex()) {
            when (tabItem.getTabMenu()) {
                BottomTabMenu.Alarm -> {
                    // The Alarm tab is selected when the device is off, which is the reverse of
                    // the device-on state.
                    tabItem.getTabMenu().setSelected(!CameraInfoExKt.isDeviceOn(soloDevice))
                    updateSingleTab = true
                }

                BottomTabMenu.Siren -> {
                    tabItem.getTabMenu().setSelected(CameraInfoExKt.isSirenOn(soloDevice))
                    // The enabled state comes from the local UI-only flag, not from the device.
                    tabItem.getTabMenu().setEnabled(isGroupItemEnabled)
                    updateSingleTab = true
                }

                BottomTabMenu.Light -> {
                    val value = CameraInfoExKt2.getLight(soloDevice)
                    tabItem.getTabMenu().setImageLevel(getLightLevelSafely(value?.value as String?))
                    tabItem.getTabMenu().setEnabled(isGroupItemEnabled)
                    updateSingleTab = true
                }
                //人体检测
                BottomTabMenu.PeopleDetection -> {
                    tabItem.getTabMenu()
                        .setSelected(CameraInfoExKt.isSettingOn(CameraInfoExKt2.getPeopleDetectionCam(soloDevice)))
                    updateSingleTab = true
                }
                BottomTabMenu.MotionDetection -> {
                    tabItem.getTabMenu()
                        .setSelected(CameraInfoExKt.isMotionDetectStatusOn(soloDevice))
                    updateSingleTab = true
                }
                //自动跟踪
                BottomTabMenu.AutoTracking->{
                    tabItem.getTabMenu()
                        .setSelected(CameraInfoExKt.isSettingOn(getMCameraInfo()?.let { CameraInfoExKt2.getAutoTracking(it) }))
                    updateSingleTab = true
                }

                BottomTabMenu.WeChat->{
                    tabItem.getTabMenu().setImageLevel(if(getMCameraInfo()?.let { CameraInfoExKt.isSupportWxNotify(it) } == true) 1 else 0)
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

}
