package com.arcsoft.privarex.adddevicenative.fragments

import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding

/**
 * The free service a new camera comes with, the last step of the SOS set-up when the camera has
 * one. The tree holds only its name: the plainest page under its title, closing on its button.
 */
class DeviceAddFreeServicesFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.add_device_free_service

    override fun backToOutAddDevice(): Boolean = true

    override fun initFragViews() {
        binding.tipsTitle.setText(R.string.add_device_free_service)
        binding.btnNext.setOnClickListener { mActivity.finish() }
    }
}
