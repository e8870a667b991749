/*
 * Shows the "turn on the device" step of the add-device flow. The inherited device type picks the
 * illustration, and for low-power kinds it also swaps in alternate instruction text. A tip with a
 * tappable how-to-reset link is built. The Next button stays gated behind a checkbox, and a tap on
 * Next routes by the inherited mode string. Each resume clears the checkbox. In AP mode on a
 * cellular connection, a resume also opens a non-cancelable setup dialog, but the cellular check
 * is only made when AppSetting.USE_FFVIDEO is set.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceType
import com.arcsoft.privarex.databinding.FragAddDeviceTurnOnGuideBinding
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.bumptech.glide.Glide
import com.v2.clsdk.common.Logger
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddInputMacFrag

/**
 * 开机引导界面
 *
 */
class DeviceAddTurnOnGuideFrag : AddDeviceFragment<FragAddDeviceTurnOnGuideBinding>() {

    /**
     * Holds the last dialog created by showDeviceSetupDialog so the next call can dismiss it
     * first; it is not cleared after the dialog closes.
     */
    private var currentSetupDialog: DeviceSetupDialogClose4GFragment? = null

    override fun getTitleRes(): Int {
        return R.string.add_device
    }

    /**
     * Reads the active network's capabilities and reports whether they include cellular transport;
     * no active network or unreadable capabilities give false, and with only mobile data connected
     * it gives true.
     */
    private fun checkMobileNetworkApi23Plus(connectivityManager: ConnectivityManager): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    @Suppress("DEPRECATION")
    private fun checkMobileNetworkLegacy(connectivityManager: ConnectivityManager): Boolean {
        val info = connectivityManager.activeNetworkInfo ?: return false
        return info.isConnected &&
                ConnectivityManager.TYPE_MOBILE == info.type
    }

    private fun isMobileNetwork(context: Context): Boolean {
        // Returns false at once unless AppSetting.USE_FFVIDEO is set, so both the cellular check
        // and the dialog in onResume depend on that flag.
        if (!AppSetting.USE_FFVIDEO) return false
        // The as? cast yields null for a missing or unexpected service, which also ends in false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager ?: return false
        return checkMobileNetworkApi23Plus(connectivityManager)
    }

    private fun showDeviceSetupDialog() {
        // Dismisses any dialog left from an earlier call so repeated resumes do not stack copies.
        currentSetupDialog?.dismiss()
        val dialog = DeviceSetupDialogClose4GFragment()
        currentSetupDialog = dialog
        dialog.isCancelable = false
        // When fragmentManager is null the new dialog is stored but never shown.
        fragmentManager?.let {
            currentSetupDialog?.show(it, "device_setup_dialog")
        }
    }

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun initFragViews() {
        Logger.info(TAG, "DeviceAddTurnOnGuideFrag#initFragViews- type=$type")
        val deviceTypeIcon = binding.deviceTypeIcon
        // Shadows the inherited raw type with its AddDeviceType match. GUN_BALL_LOWPOWER, DOORBELL
        // and LPCCAM hide the normal layout, show the low-power one and fill its three tip lines,
        // with doorbell-specific tips for DOORBELL; any unmatched type gets the generic icon.
        val type = AddDeviceType.findByType(type)

        val iconId = when (type) {
            AddDeviceType.ADDDEVICE_TYPE_MERGED_FIVE_CHANNEL_CAMERA,
            AddDeviceType.ADDDEVICE_TYPE_FIVE_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_5camera1_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL_LOWPOWER -> {
                binding.deviceTypeNormal.visibility = View.GONE
                binding.deviceTypeLowPower.visibility = View.VISIBLE
                binding.turnOnLowPowerDesc1.setText(R.string.add_device_reset_lowpower_tip1)
                binding.turnOnLowPowerDesc2.setText(R.string.add_device_reset_lowpower_tip2)
                binding.turnOnLowPowerDesc3.setText(R.string.add_device_reset_lowpower_tip3)
                R.mipmap.adddevice_lowpower_open_device_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_GUN_BALL -> {
                R.mipmap.adddevice_gun_ball_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_SCREEN -> {
                R.mipmap.adddevice_screen_camera_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_G4 -> {
                R.mipmap.adddevice_g4_open_device_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_FAKE_THREE_CHANNEL_CAMERA,
            AddDeviceType.ADDDEVICE_TYPE_THREE_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_3camera_open_device_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_FOUR_CHANNEL_CAMERA -> {
                R.mipmap.adddevice_4camera_open_device_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_DOORBELL -> {
                binding.deviceTypeNormal.visibility = View.GONE
                binding.deviceTypeLowPower.visibility = View.VISIBLE
                binding.turnOnLowPowerDesc1.setText(R.string.add_device_reset_doorbell_tip1)
                binding.turnOnLowPowerDesc2.setText(R.string.add_device_reset_doorbell_tip2)
                binding.turnOnLowPowerDesc3.setText(R.string.add_device_reset_doorbell_tip3)
                R.drawable.adddevice_doorbell_open_device_icon
            }
            AddDeviceType.ADDDEVICE_TYPE_LPCCAM -> {
                binding.deviceTypeNormal.visibility = View.GONE
                binding.deviceTypeLowPower.visibility = View.VISIBLE
                binding.turnOnLowPowerDesc1.setText(R.string.add_device_reset_lowpower_tip1)
                binding.turnOnLowPowerDesc2.setText(R.string.add_device_reset_lowpower_tip2)
                binding.turnOnLowPowerDesc3.setText(R.string.add_device_reset_lowpower_tip3)
                R.mipmap.adddevice_lowpower_open_device_icon
            }
            else -> {
                R.drawable.add_device_ipc_icon
            }
        }
        deviceTypeIcon.setImageResource(iconId)

        val waitBeepDesc = getString(R.string.wait_beep_desc)
        val howToReset = getString(R.string.how_to_reset)
        // Joins the description and the how-to-reset phrase, then marks only the phrase as a link;
        // a 20-char description plus an 8-char phrase gives a span from 20 to 28. indexOf takes
        // the first match, so the span lands on the appended phrase only if the description does
        // not already contain it.
        val turnOnNoVoiceTip = "$waitBeepDesc$howToReset"
        val turnOnNoVoiceTipSpan = SpannableString(turnOnNoVoiceTip)
        val waitBeepStartIndex = turnOnNoVoiceTip.indexOf(howToReset)
        val waitBeepEndIndex = waitBeepStartIndex + howToReset.length

        turnOnNoVoiceTipSpan.setSpan(
            CustomLineClickSpan(R.color.app_base) {
                toNext(DeviceAddHowToResetGuideFrag())
            },
            waitBeepStartIndex,
            waitBeepEndIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        binding.turnOnNoVoiceTip.text = turnOnNoVoiceTipSpan
        // The click span only receives taps with LinkMovementMethod set.
        binding.turnOnNoVoiceTip.movementMethod = LinkMovementMethod.getInstance()

        // Next is enabled exactly while the box is checked.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.isEnabled = isChecked
        }

        // Tapping the surrounding frame toggles the box, which in turn drives the listener above.
        binding.checkBoxFrame.setOnClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }

        binding.btnNext.setOnClickListener {
            // Wired and G4 modes read the mac argument: a null or empty value sends the user to
            // enter one, otherwise the presenter starts adding by wire and the progress screen
            // follows even if mPresenter is null. AP and scanQRcode both go to Wi-Fi connection,
            // and any other mode leaves Next doing nothing.
            when (mode) {
                "wire",
                "wireAPN",
                "G4" -> {
                    val mac = arguments?.getString("mac")
                    if (mac.isNullOrEmpty()) {
                        toNext(DeviceAddInputMacFrag())
                    } else {
                        mPresenter?.addDeviceByWire(mac)
                        toNext(DeviceAddProgressFrag())
                    }
                }
                "AP" -> {
                    toNext(DeviceAddConnectWifiFrag())
                }
                "scanQRcode" -> {
                    toNext(DeviceAddConnectWifiFrag())
                }
            }
        }

        val apnSetting = binding.turnOnTitle3
        apnSetting.visibility = if (mode == "AP") View.VISIBLE else View.GONE

        // Reload the doorbell icon through Glide
        if (AddDeviceType.findByType(this.type) == AddDeviceType.ADDDEVICE_TYPE_DOORBELL) {
            // Glide replaces the static image set above with the animated GIF for doorbells.
            Glide
                .with(binding.deviceTypeIcon.context)
                .asGif()
                .load(R.drawable.adddevice_doorbell_open_device_icon)
                .into(binding.deviceTypeIcon)
        }
    }

    override fun onResume() {
        super.onResume()
        // Unchecking on every resume makes the user confirm again; if the box had been checked,
        // the listener also disables Next.
        binding.checkBox.isChecked = false
        if (isMobileNetwork(mActivity) && mode == "AP") {
            showDeviceSetupDialog()
        }
    }

    companion object {
        private const val TAG = "DeviceAddTurnOnGuideFrag"
    }

}
