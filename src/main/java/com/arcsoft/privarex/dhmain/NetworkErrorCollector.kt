/*
 * Logs each network-error flag and refreshes the view model's header list, then its footer list,
 * on the main dispatcher.
 */
package com.arcsoft.privarex.dhmain

import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

private class NetworkErrorCollector(
    private val fragment: DeviceListFragment
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.d("DeviceListFragment", "DeviceListFragment#bindData- isNetworkError=$value")
        withContext(Dispatchers.Main) {
            // The flag itself is only logged, and both refreshes run for true and for false.
            fragment.viewModel.refreshRecyclerHeaderList(fragment)
            fragment.viewModel.refreshRecyclerFooterList()
        }
    }
}
