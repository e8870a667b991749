package com.arcsoft.privarex.dhmain

import androidx.fragment.app.FragmentActivity
import com.arcsoft.closeli.dhmain2.main.CameraMessageHandler
import app.device.RawDeviceMessage
import com.v2.clsdk.common.Logger

/**
 * Logs a full-relay device message and forwards it to CameraMessageHandler.
 */
internal fun DeviceListFragment.handleDeviceMessage(activity: FragmentActivity, message: RawDeviceMessage): Unit {
    Logger.d("DeviceListFragment", "DeviceListFragment#bindDeviceMessage-onMessage- type=" + message.type + ", value=" + message.channel + ", data=" + message.msg)
    // The arguments go in the order type, channel, msg, msgBytes; msgBytes is forwarded here but not logged above.
    CameraMessageHandler.handleFullRelayMessage(activity, message.type, message.channel, message.msg, message.msgBytes)
}
