/*
 * Singleton flows carry add-device events: a Wi-Fi list and an open-settings flag. They have no
 * replay, so only collectors already active receive an emitted value.
 */
package com.arcsoft.privarex.adddevicenative.dispatcher

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.v2.clsdk.ap.APManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 添加设备相关的流操作帮助类
 */
object AddDeviceFlowHelp {
    /**
     * wifi列表
     */
    val wifiListFlow = MutableSharedFlow<ArrayList<APManager.WiFiInfo>>()
    fun wifiListFlowEmit(lifecycleOwner: LifecycleOwner, wifiInfoList: ArrayList<APManager.WiFiInfo>) {
        // Emit suspends, so it runs in the owner's lifecycleScope; destroying the owner cancels a
        // pending emit.
        lifecycleOwner.lifecycleScope.launch {
            wifiListFlow.emit(wifiInfoList)
        }
    }

    /**
     * 打开Wi-Fi设置页面
     */
    val openWifiSettingsFlow = MutableSharedFlow<Boolean>()
}
