package com.arcsoft.closeli.adddevicenative.fragments

import android.view.LayoutInflater
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceTypeModeTipList
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddConnectWifiFrag
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding

/**
 * The steps that prepare the camera for the way chosen (reset it, wait for its prompt), then the
 * way on: the Wi-Fi step for the ways that send the camera a Wi-Fi, the wired add for the others.
 */
class DeviceAddTipsFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.add_device

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.tipsTitle.setText(R.string.add_device_reset_device)
        createAddDeviceTypeModeTipList(type, mode).forEachIndexed { index, tipResId ->
            val tip = ItemAddDeviceTipsStepBinding.inflate(LayoutInflater.from(mContext), binding.tipsStep, true)
            tip.stepPosition.text = (index + 1).toString()
            tip.stepContent.setText(tipResId)
        }
        binding.btnNext.setOnClickListener {
            when (mode) {
                "wire", "wireAPN", "G4" -> {
                    val mac = arguments?.getString("mac")
                    if (mac.isNullOrEmpty()) {
                        toNext(DeviceAddInputMacFrag())
                    } else {
                        mPresenter?.addDeviceByWire(mac)
                        toNext(DeviceAddProgressFrag())
                    }
                }
                else -> toNext(DeviceAddConnectWifiFrag())
            }
        }
    }
}
