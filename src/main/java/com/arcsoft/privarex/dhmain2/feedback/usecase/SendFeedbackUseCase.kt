/*
 * Sends one user feedback entry through the Privarex client and reports whether the service
 * accepted it. invoke passes its arguments to a private helper. The helper fills defaults, builds
 * device description strings and suspends until the feedbackAdd callback returns.
 */
package com.arcsoft.privarex.dhmain2.feedback.usecase

import com.arcsoft.privarex.Privarex
import com.blankj.utilcode.util.DeviceUtils
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.store.CommonStringDataResult
import java.util.Arrays
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 反馈信息上报
 */
class SendFeedbackUseCase {
    companion object {
        private const val TAG = "SendFeedbackUseCase"
    }

    /**
     * Every argument is non-null here, so the only fallback below that can take effect through
     * this entry point is the one for an empty feedbackType.
     */
    suspend operator fun invoke(
        feedbackType: String,
        contact: String,
        content: String,
        categoryId: String,
        url: String
    ): Boolean {
        // 反馈上报
        return sendFeedbackToService(
            feedbackType = feedbackType,
            contact = contact,
            content = content,
            categoryId = categoryId,
            url = url
        )
    }

    /**
     * 反馈信息上报
     */
    private suspend fun sendFeedbackToService(
        feedbackType: String?,
        contact: String?,
        content: String?,
        categoryId: String?,
        url: String?
    ): Boolean = suspendCoroutine { cont ->
        val categoryIdTmp = categoryId ?: ""
        // A null or empty type falls back to "00", so "" is sent as "00".
        val feedbackTypeTmp = if (!feedbackType.isNullOrEmpty()) feedbackType else "00"
        val urlTmp = url ?: ""
        val manufacturer = DeviceUtils.getManufacturer()
        val model = DeviceUtils.getModel()
        val abis = Arrays.toString(DeviceUtils.getABIs())
        // The array is wrapped in literal braces. For example, manufacturer "d", model "r" and
        // array [1, 2] give "d-r-{[1, 2]}".
        val desc = "$manufacturer-$model-{$abis}"

        // No space is inserted, so SDK name "9" and code 28 give "Android9-28".
        val phoneVersion = "Android" + DeviceUtils.getSDKVersionName() + "-" + DeviceUtils.getSDKVersionCode()

        Privarex.getInstance().feedbackAdd(
            content,
            categoryIdTmp,
            "6.1091.0.9985",
            "com.example.app",
            feedbackTypeTmp,
            contact,
            urlTmp,
            desc,
            phoneVersion,
            object : CLCallback<CommonStringDataResult> {
                // The coroutine resumes once, with true only when the code is the string "0", and
                // otherwise with false. The caller stays suspended until this runs.
                override fun onResponse(response: CommonStringDataResult?) {
                    // A null response gives a null code.
                    cont.resume(response?.code.equals("0"))
                }
            }
        )
    }
}
