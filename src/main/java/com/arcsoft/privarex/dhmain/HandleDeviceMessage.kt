package com.arcsoft.privarex.dhmain

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhmain2.main.CameraMessageHandler
import com.v2.clsdk.common.c_2
import u3.k_2

/**
 * Logs a full-relay device message and forwards it to CameraMessageHandler.
 */
internal fun DeviceListFragment.handleDeviceMessage(activity: FragmentActivity, message: k_2): Unit {
    c_2.a("DeviceListFragment", "DeviceListFragment#bindDeviceMessage-onMessage- type=" + message.c() + ", value=" + message.d() + ", data=" + message.b())
    // The arguments go in the order c, d, b, a; a is forwarded here but not logged above.
    CameraMessageHandler.handleFullRelayMessage(activity, message.c(), message.d(), message.b(), message.a())
}
