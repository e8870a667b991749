/*
 * Shows the second and final SOS setup step while adding a device. A "no sound" link opens an info
 * dialog, and the complete button ends the SOS setup: it opens the free-services page when the
 * arguments say one is offered, otherwise it closes the activity. Its arguments are the bundle
 * forwarded by the first SOS tip.
 */
package com.arcsoft.privarex.adddevicenative.fragments.sos

import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddFreeServicesFrag
import com.arcsoft.privarex.databinding.FragAddDeviceAddSosTip2Binding
import com.arcsoft.closeli.utils.CommonConfirmDialog
import com.arcsoft.privarex.utils.ex.onClick

class DeviceAddSOSTip2Frag : AddDeviceFragment<FragAddDeviceAddSosTip2Binding>() {

    companion object{
        private const val TAG = "DeviceAddSOSTip1Frag"
    }
    override fun getTitleRes(): Int = R.string.add_sos_title


    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun initFragViews() {
        // Absent when this page is opened without the forwarded arguments, in which case the
        // activity is simply finished.
        val hasFreeService = arguments?.getBoolean(".HAS_FREE_SERVICE") ?: false
        binding.tvNoSound.onClick {
            // Without a context, because the fragment is detached, the tap does nothing.
            context?.let {theContext ->
                CommonConfirmDialog(theContext) {
                    setTitle(R.string.add_sos_no_sound_tip_title)
                    setMessage(R.string.add_sos_no_sound_tip_content)
                    setButtonText(R.string.guide_i_know)
                }.show()
            }
        }
        // Same ending as the skip path of the first tip.
        binding.btComplete.onClick {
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
