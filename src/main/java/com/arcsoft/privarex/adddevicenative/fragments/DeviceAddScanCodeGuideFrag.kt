package com.arcsoft.privarex.adddevicenative.fragments

import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding

/**
 * The guide before the camera scans the Wi-Fi code (hotspot and scan-code ways, after the camera's
 * prompt). The tree holds only its name: the plainest page under its title, going on to the
 * Wi-Fi step as the turn-on guide does for these ways.
 */
class DeviceAddScanCodeGuideFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.add_device

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.tipsTitle.setText(R.string.add_device_scan_code_guide)
        binding.btnNext.setOnClickListener { toNext(DeviceAddConnectWifiFrag()) }
    }
}
