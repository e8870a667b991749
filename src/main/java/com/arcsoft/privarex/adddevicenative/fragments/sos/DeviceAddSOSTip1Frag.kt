/*
 * Shows the first SOS setup step while adding a device. It reads its flags and the device id from
 * the fragment arguments, builds a device session for that camera, and lets the user send an SOS
 * command to it, go on to the second SOS tip, or skip. Skipping leads to the free-services page
 * when one is offered; otherwise it closes the activity with a slide-out animation.
 */
package com.arcsoft.privarex.adddevicenative.fragments.sos

import android.view.View
import com.arcsoft.privarex.R
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddFreeServicesFrag
import com.arcsoft.privarex.databinding.FragAddDeviceAddSosTip1Binding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceAddSOSTip1Frag : AddDeviceFragment<FragAddDeviceAddSosTip1Binding>() {
    companion object{
        private const val TAG = "DeviceAddSOSTip1Frag"
    }
    override fun getTitleRes(): Int = R.string.add_sos_title


    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun initFragViews() {
        // A missing flag means no free-service page is offered.
        val hasFreeService = arguments?.getBoolean(".HAS_FREE_SERVICE", false) ?: false
        // A missing flag leaves skipping allowed.
        val addSosCanSkip = arguments?.getBoolean("add_sos_can_skip", true) ?: true

        val deviceId = arguments?.getString(".src")
        val cameraInfo = if (deviceId == null) {
            null
        } else {
            // With no ".src" id in the arguments, no lookup is made and cameraInfo, and so the
            // session, stay null.
            DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)
        }
        val newDevSession = cameraInfo?.let { cam -> CLXDeviceSession(cam) }

        binding.btPair.onClick {
            SystemUtils.showProgressCircle(mActivity)
            lifecycleScope.launch {
                // The command runs as a child coroutine on the IO dispatcher; when there is no
                // session, the call is skipped and the log shows null.
                launch(GlobalDispatchers.IO) {
                    // cameraInfo!! is reached only when newDevSession is non-null, and that
                    // requires cameraInfo to be non-null.
                    val ret = newDevSession?.cmdSession?.setDeviceSOS(cameraInfo!!.srcId, 1)
                    Logger.log(TAG, "DeviceAddSOSTip1Frag#initFragViews- setDeviceSOS result: $ret")
                }
                // The spinner is hidden after one second, running in parallel with the command, so
                // it may hide before the command returns.
                delay(1 * 1000)
                SystemUtils.hideProgressCircle()
            }
        }
        binding.btNext.onClick {
            toNext(DeviceAddSOSTip2Frag().also {
               // Passes on the same argument bundle, so the next step reads the same
               // ".HAS_FREE_SERVICE" flag.
               it.arguments = arguments
            })
        }
        binding.btSkip.visibility = if (addSosCanSkip) View.VISIBLE else View.GONE
        binding.btSkip.onClick {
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
