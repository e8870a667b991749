package com.arcsoft.privarex.dhmain

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job

/**
 * Refreshes the float dialog, then shows the daily polling ad from a coroutine
 * started on the fragment's lifecycle scope.
 */
internal fun DeviceListFragment.bindAdsFunction(): Job {
    setupFloatDialog(userVisibleHint)
    // The block's receiver is the new coroutine's scope, which showAdAndComplete cancels.
    val job: Job = lifecycleScope.launchWhenStarted { this@bindAdsFunction.showAdAndComplete(this) }
    return job
}
