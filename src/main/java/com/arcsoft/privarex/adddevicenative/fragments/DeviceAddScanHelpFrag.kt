/*
 * Shows the reset tips for the page's type and mode as numbered rows under a fixed title. The
 * button is hidden, so back is the only way off this page.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.view.LayoutInflater
import android.view.View
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceTypeModeTipList
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding

/** Help when no camera shows in the Bluetooth search: how to get the camera ready to be found. */
class DeviceAddScanHelpFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.searching_device_hint2

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.tipsTitle.setText(R.string.add_device_reset_device)
        // A null type falls back to "ipc" so there is still a tip list to show; rows are numbered
        // from 1.
        createAddDeviceTypeModeTipList(type ?: "ipc", mode).forEachIndexed { index, tipResId ->
            val tip = ItemAddDeviceTipsStepBinding.inflate(LayoutInflater.from(mContext), binding.tipsStep, true)
            tip.stepPosition.text = (index + 1).toString()
            tip.stepContent.setText(tipResId)
        }
        // Hidden so the page offers no forward step.
        binding.btnNext.visibility = View.GONE
    }
}
