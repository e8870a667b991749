/*
 * Lets the user pick one of three power modes for a device being added, then saves it and moves
 * on. Setup shows a spinner while it looks up free service packages for the device's srcId on an
 * IO coroutine. It also fills the mode rows from the setting profile, showing only supported modes
 * and checking the current one. Row clicks act as a radio group, and Next sends the chosen mode.
 * It then opens the free-services step or closes the activity, depending on the lookup.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDevicePerformanceModeBinding
import com.arcsoft.privarex.servicepackage.data.PackageTrailAllowResult
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.utils.ex.setPerformanceMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceAddPerformanceModeFrag : AddDeviceFragment<FragAddDevicePerformanceModeBinding>() {

    override fun getTitleRes(): Int = R.string.set_power_mode

    override fun initFragViews() {
        // Shared by the IO coroutine and the Next callback; it stays false until the lookup result
        // is applied on the main thread, and a null response also keeps it false.
        var hasFreeService = false

        SystemUtils.showProgressCircle(activity)
        lifecycleScope.launch(Dispatchers.IO) {
            val response: List<Triple<ServicePackageType, Boolean, PackageTrailAllowResult>>? =
                mPresenter?.getFreeService(mPresenter?.deviceInfo?.srcId)
            withContext(Dispatchers.Main) {
                SystemUtils.hideProgressCircle()
                // True when any triple has its Boolean set; for example [(A,false,_),(B,true,_)]
                // gives true.
                hasFreeService = response?.any {
                    it.second
                } ?: false
            }
        }
        mPresenter?.deviceInfo?.settingProfile?.general?.dvc_perfmode?.supportKey?.let { supportKey ->
            // supported modes are listed as "|"-separated values: 1, 2 and 3
            val supportPerfmode = supportKey.split("|")
            val curMode =
                mPresenter?.deviceInfo?.settingProfile?.general?.dvc_perfmode?.value as Int?
            when(curMode) {
                1 -> binding.performanceModeCheck.isChecked = true
                2 -> binding.standardPowerSavingModeCheck.isChecked = true
                3 -> binding.superPowerSavingModeCheck.isChecked = true
            }

            // Matches are exact strings, so a key "1|3" shows the first and third rows and hides
            // the standard one.
            binding.performanceMode.isVisible = "1" in supportPerfmode
            binding.standardPowerSavingMode.isVisible = "2" in supportPerfmode
            binding.superPowerSavingMode.isVisible = "3" in supportPerfmode
        }


        binding.performanceMode.onClick {
            cleanCheckBox()
            binding.performanceModeCheck.isChecked = true
        }
        binding.standardPowerSavingMode.onClick {
            cleanCheckBox()
            binding.standardPowerSavingModeCheck.isChecked = true
        }
        binding.superPowerSavingMode.onClick {
            cleanCheckBox()
            binding.superPowerSavingModeCheck.isChecked = true
        }

        binding.btnNext.onClick {
            // Falls back to performance mode (1) when no check is set.
            val mode = when {
                binding.performanceModeCheck.isChecked -> 1
                binding.standardPowerSavingModeCheck.isChecked -> 2
                binding.superPowerSavingModeCheck.isChecked -> 3
                else -> 1
            }
            SystemUtils.showProgressCircle(activity)
            // The result code is not inspected: whatever it is, the UI work is posted through
            // runOnUiThread and one of the two exits runs.
            mPresenter?.deviceInfo?.setPerformanceMode(mode) { code ->
                activity?.runOnUiThread {
                    SystemUtils.hideProgressCircle()
                    if (hasFreeService) {
                        toNext(DeviceAddFreeServicesFrag())
                    } else {
                        mActivity?.finish()
                        mActivity?.overridePendingTransition(
                            -1,
                            R.anim.add_device_activity_slide_right_out
                        )
                    }
                }
            }
        }
    }

    override fun backToOutAddDevice(): Boolean = false

    /**
     * Clearing all three before setting one keeps exactly one mode checked.
     */
    private fun cleanCheckBox() {
        binding.performanceModeCheck.isChecked = false
        binding.standardPowerSavingModeCheck.isChecked = false
        binding.superPowerSavingModeCheck.isChecked = false
    }
}
