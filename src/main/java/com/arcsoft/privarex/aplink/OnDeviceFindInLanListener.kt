package com.arcsoft.privarex.aplink

/** What the LAN search tells its caller, on the main thread. */
interface OnDeviceFindInLanListener {
    fun onNetworkChanged()
    fun onComplete(deviceInfoList: List<DeviceInfoInLan>)
    fun onNewDeviceFind(deviceInfo: DeviceInfoInLan)
}
