/*
 * Reacts to the device list page being shown or hidden: when shown, it refreshes the adapter in
 * business builds and sends a HomePage event log; when hidden, it sets showDialogAds to true.
 */
package com.arcsoft.closeli.dhmain

import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPBaseProperty

/**
 * 处理设备列表页对用户可见性的变化
 * @param isVisibleToUser 页面是否对用户可见
 */
fun DeviceListFragment.onUserVisibilityChanged(isVisibleToUser: Boolean) {
    if (AppSetting.IS_BUSINESS_VERSION && isVisibleToUser) {
        notifyAdapter()
    }
    if (!isVisibleToUser) {
        HomePageDailyPollingAdManager.showDialogAds = true
    }
    // Runs on every change, receiving the visibility flag.
    setupFloatDialog(isVisibleToUser)
    if (isVisibleToUser) {
        CLGPManager.getInstance().send("eventLog",CLGPBaseProperty(),"HomePage","DeviceList","Event")
    }
}
