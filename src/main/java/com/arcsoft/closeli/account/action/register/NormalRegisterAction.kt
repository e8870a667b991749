/*
 * Turns ASCManager's callback-based registration into a suspend call. A single callback stores the
 * returned account info on the model, even when it is null, and resumes with the result code. The
 * login type picks which registerAccount overload is called.
 */
package com.arcsoft.closeli.account.action.register

import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction
import com.arcsoft.closeli.account.LoginAccountType
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.RegisterAccountTask
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Registers the model's account: an e-mail account waits for its activation mail, a phone account
 * is activated by the check code.
 */
object NormalRegisterAction : BusinessAction() {
    override suspend fun register(model: AccountViewModel): Int {
        return suspendCoroutine {
            val callback = RegisterAccountTask.CloudRegisterCallback { result, accountInfo ->
                model.accountInfo = accountInfo
                it.resume(result)
            }
            if (model.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) {
                // The e-mail form sends no check code; the phone form below adds model.checkCode.
                ASCManager.registerAccount(model.account, model.password, -1, countryCode(model), callback)
            } else {
                ASCManager.registerAccount(0, null, model.account, model.password, model.checkCode, countryCode(model), callback)
            }
        }
    }
}
