/*
 * Passes the current device goods map to DeviceGoodsCache.refreshGoodsCache in a new coroutine of
 * the caller's scope, returning its Job.
 */
package com.arcsoft.privarex.servicepackage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshDeviceGoodsCacheTask(): Job {
    return launch {
        DeviceGoodsCache.refreshGoodsCache(ServicePackageManager.servicePackageMap)
    }
}
