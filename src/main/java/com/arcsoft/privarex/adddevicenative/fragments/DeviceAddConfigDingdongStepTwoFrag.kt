/*
 * Builds the second Dingdong setup step, choosing what the Next button says and where it leads
 * from whether the device supports perf mode. For perf-mode devices Next opens the performance
 * mode step. Otherwise a progress circle shows while free services load on the IO dispatcher, and
 * the button is wired on the main thread once they return.
 */
package com.arcsoft.privarex.adddevicenative.fragments

import app.device.supportsPerfMode
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragAddDeviceConfigDingdongStep2Binding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.onClick
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceAddConfigDingdongStepTwoFrag : AddDeviceFragment<FragAddDeviceConfigDingdongStep2Binding>() {
    override fun backToOutAddDevice() = false

    override fun getTitleRes() = R.string.add_device

    override fun initFragViews() {
        binding.run {
            // A null presenter or device info counts as true, so the perf-mode path is the
            // fallback.
            val isPerfModeDevice = mPresenter?.deviceInfo?.supportsPerfMode ?: true
            if (isPerfModeDevice) {
                btnNext.setText(R.string.common_next)
                btnNext.onClick { toNext(DeviceAddPerformanceModeFrag()) }
            } else {
                SystemUtils.showProgressCircle(activity)
                btnNext.setText(R.string.motion_region_done)
                // This code sets the Done button's click handler only after the fetch returns.
                lifecycleScope.launch(Dispatchers.IO) {
                    val freeServices = mPresenter?.getFreeService(mPresenter?.deviceInfo?.srcId)
                    withContext(Dispatchers.Main) {
                        SystemUtils.hideProgressCircle()
                        // A null result means nothing to buy. One pair with a true second is
                        // enough to open the free services step.
                        val needBuyServices = freeServices?.any { it.second } ?: false
                        btnNext.onClick {
                            if (needBuyServices) {
                                toNext(DeviceAddFreeServicesFrag())
                            } else {
                                // With nothing to buy, the whole activity closes and slides out to
                                // the right.
                                mActivity?.apply {
                                    finish()
                                    // -1: no enter animation
                                    overridePendingTransition(
                                        -1,
                                        R.anim.add_device_activity_slide_right_out
                                    )
                                }
                            }
                        }
                    }
                }
            }
            canNotHear.onClick { toNext(DeviceAddCanNotHearHelpFrag()) }
        }
    }
}
