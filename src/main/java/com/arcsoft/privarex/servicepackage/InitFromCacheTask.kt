/*
 * Loads the cached device goods map and user goods list into ServicePackageManager while holding
 * the map's lock. It then emits a refresh event for every device id in the map, including when no
 * cache was read.
 */
package com.arcsoft.privarex.servicepackage

import com.v2.clsdk.common.Logger

/**
 * 从缓存中初始化
 */
internal suspend fun initFromCacheTask() {
    val srcIds = arrayListOf<String>()
    ServicePackageManager.servicePackageMap.runCatching {
        synchronized(this) {
            val cache = DeviceGoodsCache.readCache()
            if (cache != null) {
                // A failure while replacing the map is swallowed here, so the user list below is
                // still loaded.
                runCatching {
                    Logger.log("ServicePackageManager", "ServicePackageManager#initFromCache- device goods cache = $cache")
                    ServicePackageManager.servicePackageMap.clear()
                    ServicePackageManager.servicePackageMap.putAll(cache)
                }
            }
            val userCache = DeviceGoodsCache.readUserGoodsCache()
            if (userCache != null) {
                runCatching {
                    Logger.log("ServicePackageManager", "ServicePackageManager#initFromCache- user goods cache = $userCache")
                    ServicePackageManager.userServicePackageList.clear()
                    ServicePackageManager.userServicePackageList.addAll(userCache)
                }
            }
            // Keys are copied while locked so the suspending emits run only after the lock is
            // released.
            for (key in this.keys) {
                srcIds.add(key)
            }
        }
    }
    for (srcId in srcIds) {
        ServicePackageManager._deviceServicePackageRefreshEvent.emit(srcId)
    }
}
