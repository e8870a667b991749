/*
 * Sends an SOS setting of 2 to one camera and closes the add-device activity. The camera is found
 * from the ".src" argument, and a CLXDeviceSession is built for it once, when the views are set
 * up. The remove button shows a progress circle, runs the command in an IO child coroutine and
 * hides the circle after a fixed delay.
 */
package com.arcsoft.closeli.adddevicenative.fragments.sos

import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.closeli.databinding.FragAddDeviceAddSosTip3Binding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceAddSOSTip3Frag: AddDeviceFragment<FragAddDeviceAddSosTip3Binding>() {
    companion object {
        private const val TAG = "DeviceAddSOSTip3Frag"
    }
    override fun getTitleRes(): Int {
        return R.string.remove_sos_title
    }

    override fun backToOutAddDevice(): Boolean {
        return false
    }

    override fun initFragViews() {
        // With no arguments or no ".src" entry, camera and session stay null, and the remove
        // button only shows and hides the progress circle.
        val srcId = arguments?.getString(".src")
        /*找到。。的摄像头会话*/
        val camera = srcId?.let {
            DeviceListManager.getInstance()
                .findCamera( it, Int.MIN_VALUE)
        }
        val session = camera?.let { CLXDeviceSession(it) }
        binding.btRemove.onClick {
            SystemUtils.showProgressCircle(mActivity)
            lifecycleScope.launch {
                launch(GlobalDispatchers.IO) {
                    // The !! holds because session is non-null only when camera was found. The
                    // result is only logged and never shown to the user.
                    val result = session?.cmdSession?.setDeviceSOS( camera!!.srcId, 2)
                    Logger.d( TAG, "DeviceAddSOSTip3Frag#initFragViews- setDeviceSOS result: $result")
                }
                // The IO child is not awaited, so the circle hides after one second even if
                // setDeviceSOS has not yet returned.
                delay(1000L)
                SystemUtils.hideProgressCircle()
            }
        }

        binding.btComplete.onClick {
            mActivity?.finish()
            // Called after finish so that the slide-right exit animation replaces the default
            // transition.
            mActivity?.overridePendingTransition(-1, R.anim.add_device_activity_slide_right_out)
        }
    }
}
