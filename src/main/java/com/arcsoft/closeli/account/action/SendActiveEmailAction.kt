/*
 * Sends the account activation mail through ASCManager and suspends until its callback reports a
 * result code, which is returned as-is.
 */
package com.arcsoft.closeli.account.action

import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.SendActivateMailTask
import com.arcsoft.closeli.login.verification.AccountCountdownManager

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SendActiveEmailAction : BusinessAction() {

    private const val TAG = "SendActiveEmailAction"

    override suspend fun sendActiveEmail(model: AccountViewModel): Int {
        return suspendCoroutine {
            ASCManager.sendActivateMail(model.account, object : SendActivateMailTask.CloudSendActivateMailCallback {
                override fun onSendActivateMailCompleted(resultCode: Int) {
                    // Only a zero code starts the resend countdown, before resuming. The account
                    // must be non-null at that point, or !! throws inside the callback.
                    if (resultCode == 0) {
                        AccountCountdownManager.start(model.account!!)
                    }
                    it.resume(resultCode)
                }
            })
        }
    }
}
