/*
 * Passes the current user goods list to DeviceGoodsCache.refreshUserGoodsCache in a new coroutine
 * of the caller's scope, returning its Job.
 */
package com.arcsoft.privarex.servicepackage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshUserGoodsCacheTask(): Job {
    return launch {
        DeviceGoodsCache.refreshUserGoodsCache(ServicePackageManager.userServicePackageList)
    }
}
