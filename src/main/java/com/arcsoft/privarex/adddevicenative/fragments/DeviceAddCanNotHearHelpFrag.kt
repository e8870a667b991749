/*
 * Builds the help page as a numbered column of steps. It takes the tip resources that
 * createAddDeviceTypeModeTipList returns for the page's type and mode, and adds one row per tip in
 * that order.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import android.view.LayoutInflater
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceTypeModeTipList
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceCanNotHearHelpBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding

/** What to do when the camera gave no prompt: the tips of its type and way, one step each. */
class DeviceAddCanNotHearHelpFrag : AddDeviceFragment<FragAddDeviceCanNotHearHelpBinding>() {

    override fun getTitleRes(): Int = R.string.add_device_not_hear_voice

    override fun backToOutAddDevice(): Boolean = false

    override fun initFragViews() {
        // Each row is attached to helpStep as it is inflated. The number is index + 1, so the
        // third tip shows "3".
        createAddDeviceTypeModeTipList(type, mode).forEachIndexed { index, tipResId ->
            val tip = ItemAddDeviceTipsStepBinding.inflate(LayoutInflater.from(mContext), binding.helpStep, true)
            tip.stepPosition.text = (index + 1).toString()
            tip.stepContent.setText(tipResId)
        }
    }
}
