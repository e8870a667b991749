package com.arcsoft.privarex.utils

/** What became of a request to join a Wi-Fi network (WifiConnectHelper.connect). */
interface WifiConnectResultCallback {
    fun onAvailable()

    fun onConnectFail()

    fun onUnavailable()
}
