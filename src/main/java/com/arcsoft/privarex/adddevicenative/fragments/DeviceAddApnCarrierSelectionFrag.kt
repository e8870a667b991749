package com.arcsoft.privarex.adddevicenative.fragments

import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding

/**
 * The APN page's carrier of the country chosen. The tree holds only its name (no layout, no
 * carrier list): the plainest page under its title, showing the country it was given, closing on
 * its button.
 */
class DeviceAddApnCarrierSelectionFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.apn_carrier

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.tipsTitle.text = arguments?.getString("country_name")
        binding.btnNext.setText(R.string.common_btn_ok)
        binding.btnNext.setOnClickListener { onBackBtnClick() }
    }
}
