/*
 * Reads the result from the arguments, where it arrives as JSON, and fills the shared tips layout
 * one of two ways. On success, the layout becomes a single message whose button finishes the host
 * activity. Otherwise it shows numbered failure tips, built from the step's type, mode and result,
 * and offers a re-add.
 */
package com.arcsoft.closeli.adddevicenative.fragments

import android.view.LayoutInflater
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.ext.createAddDeviceErrorTipList
import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.privarex.databinding.FragAddDeviceTipsBinding
import com.arcsoft.privarex.databinding.ItemAddDeviceTipsStepBinding
import com.google.gson.Gson

/**
 * The end of the wizard: the camera added (Done closes the wizard, the device list shows it), or
 * why it was not, with the failure tips and a way to start again.
 */
class DeviceAddResultFrag : AddDeviceFragment<FragAddDeviceTipsBinding>() {

    override fun getTitleRes(): Int = R.string.add_device

    /**
     * True, so back and the title-bar back finish the activity instead of popping to the steps
     * behind this page.
     */
    override fun backToOutAddDevice(): Boolean = true

    override fun initFragViews() {
        // A missing "resultInfo" falls back to CheckResultInfo(), whose code defaults to -1, so
        // the failure branch runs.
        val resultInfo = arguments?.getString("resultInfo")?.let { Gson().fromJson(it, CheckResultInfo::class.java) }
            ?: CheckResultInfo()
        // Only code 0 counts as success; any other code, including the -1 default, lists tips.
        if (resultInfo.code == 0) {
            binding.tipsTitle.setText(R.string.add_device_success)
            binding.btnNext.setText(R.string.common_btn_ok)
            binding.btnNext.setOnClickListener { mActivity.finish() }
            return
        }
        binding.tipsTitle.setText(R.string.add_device_failed)
        createAddDeviceErrorTipList(resources, type, mode, resultInfo).forEachIndexed { index, tip ->
            val item = ItemAddDeviceTipsStepBinding.inflate(LayoutInflater.from(mContext), binding.tipsStep, true)
            // Positions are one-based: the first tip shows "1".
            item.stepPosition.text = (index + 1).toString()
            item.stepContent.text = tip
        }
        binding.btnNext.setText(R.string.add_device_re_add)
        binding.btnNext.setOnClickListener {
            // Flag 0 pops the entries above the one with this name and keeps that entry itself.
            parentFragmentManager.popBackStack(DeviceTypeListFrag::class.java.toString(), 0)
        }
    }
}
