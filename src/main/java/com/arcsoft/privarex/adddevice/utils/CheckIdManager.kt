package com.arcsoft.privarex.adddevice.utils

import com.arcsoft.closeli.adddevicenative.model.CheckResultInfo
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.BindDeviceCheckResult
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo
import com.v2.clsdk.common.Logger
import cloud.CloudManager
import kotlinx.coroutines.suspendCancellableCoroutine
import language.LanguageUtils
import kotlin.coroutines.resume

/**
 * The check id of the camera being added: the cloud gives it to the account, the camera carries it
 * back (in the Wi-Fi QR code or over Bluetooth LE), and the cloud then reports the camera bound.
 */
class CheckIdManager private constructor() {

    companion object {
        private const val TAG = "CheckIdManager"
        private val instance = CheckIdManager()

        @JvmStatic
        fun getInstance(): CheckIdManager = instance
    }

    @Volatile
    var checkId: String? = null
        private set

    /** The MAC of a wired camera being added, when it was scanned. */
    var mac: String = ""

    /** Fetches a new check id for the signed-in account; the callback gets it, or null on failure. */
    fun refresh(callback: ((String?) -> Unit)?) {
        Privarex.getInstance().getCheckId(
            LanguageUtils.getLanguage(true),
            CloudManager.getInstance().account,
            AppSetting.getProductKey(),
            object : CLCallback<GetCheckIdResultInfo> {
                override fun onResponse(result: GetCheckIdResultInfo?) {
                    Logger.info(TAG, "refresh- code=${result?.code}")
                    if (result != null && result.code == 0 && !result.checkId.isNullOrEmpty()) {
                        checkId = result.checkId
                    }
                    callback?.invoke(result?.checkId)
                }
            })
    }

    /** The cloud's answer on the check id: the bound camera, or null while none has bound. */
    suspend fun checkBound(): CheckResultInfo? {
        val id = checkId ?: return null
        return suspendCancellableCoroutine { cont ->
            Privarex.getInstance().bindDeviceCheck(id, object : CLCallback<BaseServiceResponse<BindDeviceCheckResult>> {
                override fun onResponse(result: BaseServiceResponse<BindDeviceCheckResult>?) {
                    val data = result?.data
                    cont.resume(
                        if (result?.code == 0 && data != null && data.isBound) {
                            CheckResultInfo(code = 0, srcId = data.deviceId, mac = data.mac ?: mac, bindeAccount = data.bindAccount)
                        } else {
                            null
                        }
                    )
                }
            })
        }
    }
}
