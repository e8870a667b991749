/*
 * When the app is activated, refreshes the relay IP by calling updateRelayIp with 3.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListViewModel

/**
 * 绑定app激活事件：刷新中继IP
 */
internal suspend fun DeviceListViewModel.refreshRelayIpOnActivated() {
    updateRelayIp(3)
}
