package com.arcsoft.closeli.adddevicenative.fragments

import com.arcsoft.closeli.R
import com.arcsoft.privarex.databinding.FragAddDeviceInputMacBinding

/** Enter the camera's MAC (printed on it) by hand when its code was not scanned; then the wired add. */
class DeviceAddInputMacFrag : AddDeviceFragment<FragAddDeviceInputMacBinding>() {

    override fun getTitleRes(): Int = R.string.add_device_input_mac

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.btnNext.setOnClickListener {
            val mac = binding.etMac.text.toString().trim()
            if (mac.isEmpty()) return@setOnClickListener
            arguments?.putString("mac", mac)
            mPresenter?.addDeviceByWire(mac)
            toNext(DeviceAddProgressFrag())
        }
    }
}
