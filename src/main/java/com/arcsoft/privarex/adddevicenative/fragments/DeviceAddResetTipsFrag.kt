/*
 * Builds the reset-instructions screen of the add-device flow from a tip bean chosen by the
 * fragment's type and mode. Each bean step becomes an inflated row added to resetStep. In
 * "wireAPN" mode, one more row is appended whose link opens APN configuration. The Next button
 * then routes by mode: "wire", "G4" and "wireAPN" branch on the "mac" argument, "radio" branches
 * on the current Wi-Fi, and every other mode goes to Wi-Fi connection. The toolbar title is also
 * picked by mode.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceResetTipBean
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddInputMacFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddProgressFrag
import com.arcsoft.closeli.adddevicenative.fragments.DeviceAddRadioTipsFrag
import com.arcsoft.privarex.databinding.FragAddDeviceResetTipsBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceResetStepBinding
import com.arcsoft.privarex.widget.CustomLineClickSpan

class DeviceAddResetTipsFrag : AddDeviceFragment<FragAddDeviceResetTipsBinding>() {


    override fun initFragViews() {
        with(binding) {

            // In wireAPN mode one extra step follows the bean's steps, so the step total counts it
            // too.
            val isWireApn = mode == "wireAPN"
            val data = createAddDeviceResetTipBean(type, mode)
            // If no bean is returned, no title or steps are shown, but the Next listener below is
            // still set.
            data?.let {
                resetTitle.setText(it.resetTitle)
                // Example: 3 bean steps in wireAPN mode give a total of 4, so the rows read 1 to 3
                // of 4 and the appended row reads 4 of 4.
                val totalReset = it.steps.size + if(isWireApn) 1 else 0
                it.steps.forEachIndexed { index, item ->
                    ItemAddDeviceResetStepBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_add_device_reset_step,
                            resetStep,
                            false
                        )
                    ).apply {
                        // Step numbers are 1-based, taken from the list index plus one.
                        stepTitle.text = getString(
                            R.string.add_device_step_title, (index + 1).toString(), totalReset.toString()
                        )

                        val contentString = getString(item.stepContent)
                        val builder = SpannableString(contentString)
                        // Only the first case-insensitive match of each special string is
                        // coloured, because indexOf returns the first hit. The contains check
                        // skips strings that do not occur, so setSpan never gets a -1 start.
                        item.specialString?.forEach {
                            if (contentString.contains(it, true)) {
                                // highlighted only, the click does nothing
                                val span = CustomLineClickSpan(colorResource = R.color.theme_btn_event) {
                                }
                                builder.setSpan(
                                    span,
                                    contentString.indexOf(it, ignoreCase = true),
                                    contentString.indexOf(it, ignoreCase = true) + it.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        stepContent.text = builder

                        stepImage.setImageResource(item.stepImsRes)
                    }.run {
                        resetStep.addView(this.root)
                    }
                }
                if(isWireApn){
                    ItemAddDeviceResetStepBinding.bind(
                        LayoutInflater.from(context).inflate(
                            R.layout.item_add_device_reset_step,
                            resetStep,
                            false
                        )
                    ).apply {
                        // The appended step always takes the last number, which equals the total.
                        stepTitle.text = getString(
                            R.string.add_device_step_title, (totalReset).toString(), totalReset.toString()
                        )

                        // The link text is passed as a format argument into the step sentence. Its
                        // position is then found again by searching the formatted result.
                        val getApn = getString(R.string.add_device_apn_reset_step4_to_apn_config)
                        val contentString = getString(R.string.add_device_apn_reset_step4, getApn)

                        val builder = SpannableString(contentString)
                        // Unlike the highlight-only spans above, this underlined span navigates to
                        // APN configuration when clicked.
                        val span = CustomLineClickSpan(colorResource = R.color.theme_btn_event, isUnderline = true) {
                             toNext(DeviceAddApnConfigurationFrag())
                        }
                        builder.setSpan(
                                span,
                                contentString.indexOf(getApn, ignoreCase = true),
                                contentString.indexOf(getApn, ignoreCase = true) + getApn.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        stepContent.text = builder
                        // A LinkMovementMethod is required for the span's click to be delivered.
                        // The transparent highlight hides the selection colour on press.
                        stepContent.movementMethod = LinkMovementMethod.getInstance()
                        stepContent.highlightColor = Color.TRANSPARENT
                        stepImage.setImageResource(R.drawable.adddevice_ipc_scan_reset_tip1)
                    }.run {
                        resetStep.addView(this.root)
                        // Hidden only in wireAPN mode, and only when a bean exists.
                        toNextLayout.visibility = View.GONE

                    }
                }


            }
            btnNext.setOnClickListener {
                when (mode) {
                    "wire",
                    "G4",
                    "wireAPN" ->{
                        // A null argument leads to a QR scan, an empty one to manual MAC entry,
                        // and any other value to a direct wired add.
                        val mac = arguments?.getString("mac")
                        if(mac == null){
                            // no MAC passed in: scan the device QR code first
                            mPresenter?.qrcodeScan("wire")
                        }else if(mac.isEmpty()){
                            toNext(DeviceAddInputMacFrag())
                        }else{
                            // The wired add request is started before the progress screen is
                            // shown.
                            mPresenter?.addDeviceByWire(mac)
                            toNext(DeviceAddProgressFrag())
                        }
                    }
                    "radio" ->
                        mPresenter?.getCurrentWifi { ssid ->
                            if(ssid.isNullOrEmpty()){
                                // A null or empty SSID from the callback leads to radio tips; any
                                // other SSID goes straight to Wi-Fi connection.
                                toNext(DeviceAddRadioTipsFrag())
                            }else{
                                toNext(DeviceAddConnectWifiFrag())
                            }

                        }

                    "AP" -> toNext(DeviceAddConnectWifiFrag())

                    else -> toNext(DeviceAddConnectWifiFrag())
                }
            }


        }
    }

    override fun backToOutAddDevice() = false

    override fun getTitleRes(): Int {
        // "G4" has no case of its own, so it gets the same QR-scan title as any unknown mode.
        return when (mode) {
            "AP" -> R.string.add_device_aplink_mode
            "radio" -> R.string.add_device_wireless_mode
            "wireAPN" -> R.string.add_device_apn_reset_title
            "wire" -> R.string.add_device_wiredlink_mode
            else -> R.string.add_device_scan_qrcode_device
        }
    }
}
