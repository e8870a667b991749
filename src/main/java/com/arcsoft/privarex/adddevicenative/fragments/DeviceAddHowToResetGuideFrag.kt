/*
 * Fills the tips page with numbered reset steps chosen by the camera type alone, and its OK button
 * returns to the previous page.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.view.LayoutInflater
import com.arcsoft.closeli.adddevicenative.ext.createAPAddDeviceTypeModeTipList
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding

/** How to reset the camera when it gave no prompt after power-on; back to the turn-on guide. */
class DeviceAddHowToResetGuideFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.how_to_reset

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        binding.tipsTitle.setText(R.string.how_to_reset)
        // Only type picks the list here; mode plays no part. Rows append to tipsStep in list
        // order, numbered from 1.
        createAPAddDeviceTypeModeTipList(type).forEachIndexed { index, tipResId ->
            val tip = ItemAddDeviceTipsStepBinding.inflate(LayoutInflater.from(mContext), binding.tipsStep, true)
            tip.stepPosition.text = (index + 1).toString()
            tip.stepContent.setText(tipResId)
        }
        binding.btnNext.setText(R.string.common_btn_ok)
        // OK leaves through onBackBtnClick, the same path as the back button.
        binding.btnNext.setOnClickListener { onBackBtnClick() }
    }
}
