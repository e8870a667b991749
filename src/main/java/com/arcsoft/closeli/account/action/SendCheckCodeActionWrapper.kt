/*
 * Suspends the account coroutine until the callback of ASCManager.getCheckCode arrives, then
 * resumes it with the result code. TYPE_REGISTER and TYPE_RESET_PASSWORD name the values that type
 * takes.
 */
package com.arcsoft.closeli.account.action

import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.login.verification.AccountCountdownManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Sends a check code of the given type to the model's account; the resend countdown starts on 0.
 */
class SendCheckCodeActionWrapper(private val type: Int) : BusinessAction() {
    override suspend fun sendCheckCode(model: AccountViewModel): Int {
        return suspendCoroutine {
            ASCManager.getCheckCode(model.account, type) { result ->
                if (result == 0) {
                    // A result of 0 starts the countdown for this account. The !! means the model
                    // must have an account set before this runs.
                    AccountCountdownManager.start(model.account!!)
                }
                it.resume(result)
            }
        }
    }

    companion object {
        const val TYPE_REGISTER = 1
        const val TYPE_RESET_PASSWORD = 2
    }
}
