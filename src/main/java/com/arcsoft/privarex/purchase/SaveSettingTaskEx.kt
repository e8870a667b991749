/*
 * Wraps callback-based setting fetches in suspend functions and retries them. getCurrentSetting
 * and getCurrentSettingV2 run on Dispatchers.IO and call their private fetcher up to tryCount
 * times, with a 500 ms pause between attempts, until one returns non-null. The V2 fetcher also
 * stores a non-null SettingProfile on the camera found for srcId.
 */
package com.arcsoft.privarex.purchase

import com.arcsoft.privarex.Privarex
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.proxy.ApiProxy
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.Profile
import com.v2.settings.bean.SettingProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

object SaveSettingTaskEx {
    private const val TAG = "SaveSettingTaskEx"

    private suspend fun getSettingFromServer(srcId: String?, did: String?, channelNo: Int): Profile? {
        // The coroutine resumes with whatever the callback delivers, including null, and stays
        // suspended if the callback never fires.
        return suspendCoroutine { continuation ->
            Privarex.getInstance().getCurrentSetting(srcId, did, channelNo, object : CLCallback<Profile> {
                override fun onResponse(data: Profile?) {
                    val profile = data
                    continuation.resume(profile)
                }
            })
        }
    }

    private suspend fun getSettingFromServerV2(srcId: String?): SettingProfile? {
        return suspendCoroutine { continuation ->
            Logger.d(TAG, "SaveSettingTaskEx#getSettingFromServerV2- srcId=${srcId}")

            ApiProxy.getInstance().getSetting(srcId, object : CLCallback<BaseServiceResponse<SettingProfile>> {
                override fun onResponse(data: BaseServiceResponse<SettingProfile>?) {
                    val response = data
                    Logger.d(TAG, "SaveSettingTaskEx#getSettingFromServerV2- response=${response}")

                    val settingData = response?.data
                    if (settingData != null) {
                        // The profile is cached on the camera matching srcId, and nothing is
                        // stored when findCamera returns null.
                        DeviceListManager.getInstance().findCamera(srcId, Integer.MIN_VALUE)?.apply {
                            settingProfile = settingData
                        }
                    }
                    continuation.resume(response?.data)
                }
            })
        }
    }

    suspend fun getCurrentSetting(srcId: String?, did: String?, channelNo: Int, tryCount: Int = 2): Profile? {
        // The Ref holders carry the counter and the result, which change inside the withContext
        // lambda and are read after it returns.
        val count = Ref.IntRef()
        // coerceAtLeast(1) guarantees at least one attempt even when tryCount is zero or negative.
        count.element = tryCount.coerceAtLeast(1)
        val settingProfile = Ref.ObjectRef<Profile?>()
        withContext(Dispatchers.IO) {
            // This is a post-decrement, so with count 2 the checks see 2 and then 1, giving two
            // attempts. The delay also runs after the last failed attempt, which adds 500 ms
            // before null is returned.
            while (count.element-- > 0) {
                settingProfile.element = getSettingFromServer(srcId, did, channelNo)
                if (settingProfile.element != null) {
                    break
                }
                delay(500)
            }
        }
        return settingProfile.element
    }

    suspend fun getCurrentSettingV2(srcId: String?, tryCount: Int = 2): SettingProfile? {
        val count = Ref.IntRef()
        // Follows the same retry pattern as getCurrentSetting, using the V2 fetcher.
        count.element = tryCount.coerceAtLeast(1)
        val settingProfile = Ref.ObjectRef<SettingProfile?>()
        withContext(Dispatchers.IO) {
            while (count.element-- > 0) {
                settingProfile.element = getSettingFromServerV2(srcId)
                if (settingProfile.element != null) {
                    break
                }
                delay(500)
            }
        }
        return settingProfile.element
    }

}
