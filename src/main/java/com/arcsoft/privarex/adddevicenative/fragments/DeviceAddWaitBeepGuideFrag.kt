/*
 * Shows the "wait for the beep" step of the add-device flow. The inherited device type picks the
 * illustration, and for three low-power kinds it also changes the title and the reset hint. The
 * hint text either has a tappable how-to-reset link or is plain text. The Next button stays gated
 * behind a checkbox that is cleared on each resume, and a tap on Next routes by the inherited mode
 * string. An APN configuration entry is offered only for wired APN setup.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.privarex.databinding.FragAddDeviceWaitBeepGuideBinding
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddInputMacFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag

/**
 * 等待提示音便捷操作界面
 *
 */
class DeviceAddWaitBeepGuideFrag : AddDeviceFragment<FragAddDeviceWaitBeepGuideBinding>() {

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun getTitleRes(): Int {
        return R.string.add_device
    }

    override fun initFragViews() {
        // 设备图标
        val type = AddDeviceType.findByType(type)
        val deviceTypeIcon = binding.deviceTypeIcon

        // GUN_BALL_LOWPOWER, DOORBELL and LPCCAM also retitle the screen to start_configure_net.
        // Any type not listed gets the generic beep icon.
        val iconId = when (type) {
            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA,
            AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_5camera_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER -> {
                binding.waitBeepTitle.setText(R.string.start_configure_net)
                R.mipmap.add_pic_lowlinkage2
            }
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> {
                R.mipmap.adddevice_gun_ball_beep_icon
            }

            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> {
                R.mipmap.adddevice_screen_camera_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_G4 -> {
                R.mipmap.adddevice_g4_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA,
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_3camera_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_4camera_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> {
                binding.waitBeepTitle.setText(R.string.start_configure_net)
                R.mipmap.adddevice_doorbell_beep_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> {
                binding.waitBeepTitle.setText(R.string.start_configure_net)
                R.mipmap.adddevice_lowpower_beep_icon
            }
            else -> {
                R.mipmap.add_device_ipc_beep_icon
            }
        }
        deviceTypeIcon.setImageResource(iconId)

        // 如何复位
        val howToReset = binding.howToReset
        val type2 = AddDeviceType.findByType(this.type)
        // The same three low-power kinds get a plain doorbell wait text with no link. All other
        // types get the description plus a clickable how-to-reset phrase, found by indexOf at its
        // first occurrence.
        if (type2 == AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER || type2 == AddDeviceType.ADDDEVICE_TYPE_DOORBELL || type2 == AddDeviceType.ADDDEVICE_TYPE_LPCCAM) {
            howToReset.setText(R.string.doorbell_wait_beep_desc)
        } else {
            val howToReset1 = getString(R.string.how_to_reset)
            val waitBeepDesc1 = getString(R.string.wait_beep_desc)
            val waitBeep1 = "$waitBeepDesc1$howToReset1"
            val waitBeepSpan1 = SpannableString(waitBeep1)
            val waitBeepStartIndex1: Int = waitBeep1.indexOf(howToReset1)
            val waitBeepEndIndex1 = waitBeepStartIndex1 + howToReset1.length
            waitBeepSpan1.setSpan(
                CustomLineClickSpan(R.color.app_base) {
                    toNext(DeviceAddHowToResetGuideFrag())
                },
                waitBeepStartIndex1,
                waitBeepEndIndex1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            howToReset.text = waitBeepSpan1
            howToReset.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight keeps the link text from being tinted while it is tapped.
            howToReset.highlightColor = Color.TRANSPARENT
        }

        // Next is enabled exactly while the box is checked, and tapping the frame below toggles
        // the box.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.isEnabled = isChecked
        }

        binding.checkBoxFrame.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }

        binding.btnNext.setOnClickListener {
            // Wired and G4 modes use the mac argument: a null or empty value leads to manual
            // entry, otherwise the presenter starts adding by wire before the progress screen. AP
            // and scanQRcode go to the scan-code guide, and other modes leave Next doing nothing.
            when (mode) {
                "wireAPN", "wire", "G4" -> {
                    val mac = arguments?.getString("mac")
                    if (mac.isNullOrEmpty()) {
                        toNext(DeviceAddInputMacFrag())
                    } else {
                        mPresenter?.addDeviceByWire(mac)
                        toNext(DeviceAddProgressFrag())
                    }
                }
                "AP", "scanQRcode" -> {
                    toNext(DeviceAddScanCodeGuideFrag())
                }
            }
        }
        val apnSetting = binding.apnSetting
        // Visible only when the mode is wireAPN and AppSetting.oemLocation is false; for example,
        // wireAPN with oemLocation true hides it.
        apnSetting.visibility =
            if (AppSetting.oemLocation || mode != "wireAPN") {
                View.GONE
            } else {
                View.VISIBLE
            }
        apnSetting.onClick {
            toNext(DeviceAddApnConfigurationFrag())
        }
    }

    override fun onResume() {
        super.onResume()
        // Unchecks on every resume so the user must confirm the beep again; if the box had been
        // checked, the listener also disables Next.
        binding.checkBox.isChecked = false
    }
}
