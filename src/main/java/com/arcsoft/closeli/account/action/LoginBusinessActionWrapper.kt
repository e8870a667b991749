package com.arcsoft.closeli.account.action

import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.LoginCloudCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Signs in with the model's account and password; on success the signed-in AccountInfo and its
 * token are kept on the model.
 */
object LoginBusinessActionWrapper : BusinessAction() {
    override suspend fun login(model: AccountViewModel): Int {
        return suspendCoroutine {
            ASCManager.login(model.account, model.password, model.loginType.value, countryCode(model), LoginCloudCallback { result, accountInfo ->
                if (accountInfo != null) {
                    model.accountInfo = accountInfo
                    model.token = accountInfo.token
                }
                it.resume(result)
            })
        }
    }
}
