/*
 * Maps bundle names to ReactInstanceManager objects in a plain LinkedHashMap with no eviction or
 * locking, so entries stay until remove is called.
 */
package com.arcsoft.privarex.rn

import com.facebook.react.ReactInstanceManager

class ReactInstanceManagerCache {

    private val cache =
        LinkedHashMap<String, ReactInstanceManager>()

    fun get(bundleAssetName: String): ReactInstanceManager? {
        return cache[bundleAssetName]
    }

    fun put(
        bundleAssetName: String,
        reactInstanceManager: ReactInstanceManager
    ) {
        cache[bundleAssetName] = reactInstanceManager
    }

    fun remove(bundleAssetName: String) {
        cache.remove(bundleAssetName)
    }
}
