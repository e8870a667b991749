/*
 * Shows a 180-second progress screen while a device is being added. A countdown fills a percentage
 * ring and label. A numbered list of tips is inflated, chosen by device type or by G4 mode. The
 * presenter starts scanning the camera list, and each scan result goes to
 * initWaitForProfileErrorMsgView. The presenter's bluetooth add-state flow then rewrites the
 * status text and icon. On any of three failure states it stops scanning, drops BLE and moves to
 * DeviceAddResultFrag. The countdown and the state collector share progress and connectStateStr,
 * so each label redraw joins the newest value of both.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.AddDeviceNativePresenter
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceProgressTipList
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.privarex.adddevicenative.usecase.AddDeviceByBluetoothUseCase
import com.arcsoft.privarex.databinding.FragAddDeviceProgressBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.countDownByFlow
import com.v2.clsdk.common.Logger
import json.toJson

/**
 *  Description:添加设备的下一步
 */
class DeviceAddProgressFrag : AddDeviceFragment<FragAddDeviceProgressBinding>() {
    /**
     * Last percentage set by the countdown; kept so a state change can redraw the label without
     * waiting for the next tick.
     */
    private var progress: Float = 0F
    /**
     * Null until ServiceConnecting sets it; once set, every later state emission that reaches the
     * redraw applies it again.
     */
    private var connectStatusImageRes:Int?=null
    /**
     * Resolved through the application context wrapped by LanguageManager, not the fragment's own
     * resources, so it can be read at construction before the fragment is attached.
     */
    private var connectStateStr: String =
        LanguageManager.getInstance().attachBaseContext(
            IPCamApplication.getContext()
        ).resources
            .getString(R.string.add_device_wait_linking)
    companion object {
        private const val TAG = "DeviceAddProgressFrag"
    }

    override fun initFragViews() {
        Constant.isResultShown = false
        // Percent is computed with integer division before toFloat, so it moves in whole steps:
        // second 90 gives 90*100/180 = 50%, and second 179 gives 100/180 = 0%.
        countDownByFlow(180, lifecycleScope, onEachSecond = { second ->
            progress = ((180 - second) * 100 / 180).toFloat()
            binding.roundProgress.setProgress(progress, false)
            binding.tvProgress.text = "$connectStateStr ${progress.toInt()}%"
        })
        // Initial icon chosen by type; ServiceConnecting may later swap it for the connect-service
        // variant.
        binding.deviceTypeIcon.setImageResource(getDeviceTypeIcon())
        val deviceType = type
        // G4 mode overrides the stored type when picking the tip list, so a G4 device gets the G4
        // tips whatever its type.
        createAddDeviceProgressTipList(if (mode == "G4") AddDeviceType.ADDDEVICE_TYPE_G4.type else deviceType).forEachIndexed { index, tipResId ->
            val tipBinding = ItemAddDeviceTipsStepBinding.bind(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_add_device_tips_step, binding.tipsStep, false)
            )
            // Index is zero-based, so the shown step numbers start at 1.
            tipBinding.stepPosition.text = (index + 1).toString()
            tipBinding.stepContent.setText(tipResId)
            // The view was inflated with attachToRoot false, so it joins the container only here,
            // after its text is set.
            binding.tipsStep.addView(tipBinding.root)
        }
        // If mPresenter is null, no scan starts and no result is ever handled.
        mPresenter?.startScanCameraList(object: AddDeviceNativePresenter.OnAddDeviceResultListener{
            override fun onResult(resultInfo: CheckResultInfo) {
                initWaitForProfileErrorMsgView(resultInfo)
            }
        })
        bindData()
    }

    private fun bindData() {
        Logger.log(TAG, "DeviceAddProgressFrag#bindData- mPresenter=${mPresenter?.hashCode() ?: 0}" +
                ", SUPPORT_ADD_DEVICE_BY_BLUETOOTH=true" +
                ", bluetoothSupport=${mPresenter?.bluetoothSupport}")
        // The collection is bound to lifecycleScope, so it stops with the fragment. Each emission
        // first picks the text and icon, then redraws.
        mPresenter?.bluetoothAddState?.collect(lifecycleScope) {
            Logger.log(TAG, "DeviceAddProgressFrag#bindData- bluetoothAddState=$it")
            when (it) {
                AddDeviceByBluetoothUseCase.AddState.WaitForSendWifiInfo -> connectStateStr =
                    getString(R.string.add_device_wait_linking)

                AddDeviceByBluetoothUseCase.AddState.WifiConnecting -> connectStateStr =
                    getString(R.string.sending_wifi_info)

                // BLE is disconnected on reaching this state, and the icon switches to the
                // connect-service variant for all later redraws.
                AddDeviceByBluetoothUseCase.AddState.ServiceConnecting -> {
                    mPresenter?.disconnectBLE()
                    connectStateStr = getString(R.string.connecting_service)
                    connectStatusImageRes = getDeviceConnectServiceIcon()
                }

                //连接失败时，跳转至错误页，显示失败原因
                AddDeviceByBluetoothUseCase.AddState.SendWifiInfoFailed,
                AddDeviceByBluetoothUseCase.AddState.WifiConnectFailed,
                AddDeviceByBluetoothUseCase.AddState.AddDeviceFailed -> {
                    // The block runs only when mPresenter is non-null. Inside it, unqualified
                    // calls resolve to the fragment first and then to the presenter.
                    mPresenter?.apply {
                        this@DeviceAddProgressFrag.apply {
                            stopScanCameraList()
                            mPresenter?.disconnectBLE()
                            val resultInfo = createFailedCheckResult()
                            toNext(DeviceAddResultFrag().apply {
                                arguments = Bundle().apply {
                                    // The failure result is passed to the next page as a JSON
                                    // string under the key resultInfo.
                                    putString("resultInfo", resultInfo.toJson())
                                }
                            })
                        }
                    }
                    // Skips the label and icon redraw below once navigation to the result page has
                    // been requested. It also returns when mPresenter is null, in which case
                    // nothing navigates.
                    return@collect
                }
            }
            // Reuses the last countdown percentage, so only the status text changes until the next
            // tick.
            binding.tvProgress.text = "${connectStateStr} ${progress.toInt()}%"
            if (connectStatusImageRes != null){
                binding.deviceTypeIcon.setImageResource(connectStatusImageRes!!)
            }
        }
    }

    override fun getTitleRes(): Int {
        return R.string.add_device
    }

    override fun backToOutAddDevice(): Boolean {
        return true
    }

    /**
     * Unlisted types fall to the else branch. There, a G4 type or G4 mode picks the G4 logo;
     * anything else gets the generic IPC logo.
     */
    private fun getDeviceTypeIcon(): Int {
        return when (AddDeviceType.findByType(type)) {
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> R.drawable.adddevice_doorbell_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_FEEDER -> R.drawable.adddevice_feeder_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> R.drawable.adddevice_batterycam_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> R.drawable.adddevice_thermal_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> R.mipmap.adddevice_gun_ball_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER -> R.mipmap.add_pic_lowlinkage_link1
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA-> R.mipmap.adddevice_three_channel_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> R.mipmap.adddevice_four_channel_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> R.mipmap.adddevice_screen_camera_progress_logo
            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA,AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA -> R.mipmap.adddevice_five_channel_progress_logo
            else -> {
                if (type == AddDeviceType.ADDDEVICE_TYPE_G4.type||mode == "G4") R.drawable.adddevice_g4_progress_logo else R.drawable.adddevice_ipc_progress_logo
            }
        }
    }

    /**
     * Same mapping as getDeviceTypeIcon but with the second-stage images. GUN_BALL_LOWPOWER has no
     * case here, so it falls through to the IPC image, and G4 keeps the same drawable as before.
     */
    private fun getDeviceConnectServiceIcon():Int{
        return when (AddDeviceType.findByType(type)) {
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> R.mipmap.adddevice_doorbell_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_FEEDER -> R.mipmap.adddevice_feeder_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> R.mipmap.adddevice_batterycam_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_THERMALIMAGING -> R.mipmap.adddevice_thermal_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> R.mipmap.adddevice_gun_ball_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA, AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA-> R.mipmap.adddevice_three_channel_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> R.mipmap.adddevice_four_channel_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> R.mipmap.adddevice_screen_camera_progress_logo_2
            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA,AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA -> R.mipmap.adddevice_five_channel_progress_logo_2
            else -> {
                if (type == AddDeviceType.ADDDEVICE_TYPE_G4.type||mode == "G4") R.drawable.adddevice_g4_progress_logo else R.mipmap.adddevice_ipc_progress_logo_2
            }
        }
    }

}
