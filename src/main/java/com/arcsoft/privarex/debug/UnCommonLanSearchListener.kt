/*
 * Receives the callbacks of a LAN device search. Network changes and the completed device list are
 * only logged. Each newly found device is both logged and shown in a short toast.
 */
package com.arcsoft.privarex.debug

import android.widget.Toast
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.aplink.DeviceInfoInLan
import com.arcsoft.privarex.aplink.OnDeviceFindInLanListener
import com.v2.clsdk.common.Logger

/**
 * Logs LAN device search events and shows a toast for each newly found device.
 */
class UnCommonLanSearchListener : OnDeviceFindInLanListener {
    override fun onNetworkChanged() {
        Logger.log("ToolBoxService", "ToolBox#search device in lan: onNetworkChanged")
    }

    override fun onComplete(deviceInfoList: List<DeviceInfoInLan>) {
        Logger.log("ToolBoxService", "ToolBox#search device in lan: onComplete: $deviceInfoList")
    }

    override fun onNewDeviceFind(deviceInfo: DeviceInfoInLan) {
        Logger.log("ToolBoxService", "ToolBox#search device in lan: onNewDeviceFind: $deviceInfo")
        // The application context is used because this listener holds no activity reference.
        Toast.makeText(IPCamApplication.getContext(), "onNewDeviceFind: $deviceInfo", Toast.LENGTH_SHORT).show()
    }
}
