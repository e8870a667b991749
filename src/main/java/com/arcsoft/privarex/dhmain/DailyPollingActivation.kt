/*
 * Hands the fragment and value to the daily polling ad manager, then cancels the receiving
 * coroutine scope.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListFragment
import com.arcsoft.closeli.dhmain.HomePageDailyPollingAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

private fun CoroutineScope.activateDailyPolling(fragment: DeviceListFragment, value: Long) {
    HomePageDailyPollingAdManager.onAppActivated(fragment, value)
    cancel()
}
