/*
 * Shows the daily polling ad for the fragment, then cancels the given scope.
 */
package com.arcsoft.privarex.dhmain

import com.arcsoft.closeli.dhmain.DeviceListFragment
import com.arcsoft.closeli.dhmain.HomePageDailyPollingAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal fun DeviceListFragment.showAdAndComplete(scope: CoroutineScope) {
    HomePageDailyPollingAdManager.showAd(this)
    // Cancelling the caller's scope stops its coroutine once the ad call has returned.
    scope.cancel()
}
