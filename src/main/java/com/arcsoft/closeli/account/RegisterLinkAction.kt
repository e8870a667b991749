/*
 * Chooses the registration step by login type: phone accounts are sent a check code, and every
 * other type goes through ConfirmAction.confirm.
 */
package com.arcsoft.closeli.account

import com.arcsoft.closeli.account.action.ConfirmAction
import com.arcsoft.closeli.account.action.SendCheckCodeActionWrapper

internal suspend fun registerLinkAction(model: AccountViewModel) =
    if (model.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE) {
        SendCheckCodeActionWrapper(1).sendCheckCode(model)
    } else {
        ConfirmAction.confirm(model)
    }
