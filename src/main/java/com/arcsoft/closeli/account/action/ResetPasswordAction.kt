/*
 * Runs the reset-password business action as a suspend call. AppSetting.IS_BUSINESS_VERSION
 * decides whether the business-version SDK request or the cloud reset task is used, and the call
 * suspends until that callback delivers a result code.
 */
package com.arcsoft.closeli.account.action

import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.ResetCloudPasswordTask
import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.SMBRequestResult

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ResetPasswordAction : BusinessAction() {

    private const val TAG = "ResetPasswordAction"

    override suspend fun resetPassword(model: AccountViewModel): Int {
        // suspendCoroutine allows a single resume, so each callback must fire exactly once; if it
        // never fires, the caller stays suspended.
        return suspendCoroutine {
            if (AppSetting.IS_BUSINESS_VERSION) {
                Privarex.getInstance().smbResetPassword(model.account,
                    model.password,
                    model.checkCode,
                    object : CLCallback<SMBRequestResult?> {
                        override fun onResponse(result: SMBRequestResult?) {
                            // The progress circle is hidden only on this branch; the cloud branch
                            // does not hide it here.
                            SystemUtils.hideProgressCircle()
                            // A null result maps to -1, so the caller always gets an Int.
                            val code = result?.code ?: -1
                            it.resume(code)
                        }
                    })
            } else {
                ASCManager.resetPassword(
                    model.account,
                    model.password,
                    model.checkCode,
                    countryCode(model),
                    object : ResetCloudPasswordTask.ResetCloudPasswordCallback {
                        override fun onEnd(resultCode: Int) {
                            // The cloud task's result code is passed through unchanged.
                            it.resume(resultCode)
                        }
                    })

            }
        }
    }
}
