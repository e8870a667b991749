/*
 * Registers one ad implementation per configured ad type, built by reflection from the type's
 * class name, before handing off to the base init; the singleton is created lazily under a lock.
 */
package com.arcsoft.adsmanager

import android.content.Context
import android.util.Log
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsIml
import com.arcsoft.ads_base.IDHAds

class ThirdAdsManager : AdsIml() {
    companion object {
        private const val TAG = "ThirdAdsManager"
        private val _instance: Lazy<ThirdAdsManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ThirdAdsManager()
        }
        val instance: ThirdAdsManager by _instance
    }

    private fun createManager(className: String): IDHAds? {
        return try {
            val cls = Class.forName(className)
            // Needs a public no-argument constructor; any failure here or in the cast below is
            // logged and yields null, so init continues without registering anything.
            val cls1 = cls.getConstructor().newInstance()
            cls1 as IDHAds
        } catch (e: Exception) {
            Log.e(TAG, "createManager fail for $className", e)
            null
        }
    }

    override suspend fun init(context: Context?, config: AdsConfigBean?) {
        Log.d(TAG, "init---$config")
        config?.adsType?.also { adsType ->
            if (hasIml(adsType)) {
                super.init(context, config)
                return
            }
            createManager(adsType.className)?.also {
                addIml(adsType, it)
            }
        }
        super.init(context, config)
    }
}
