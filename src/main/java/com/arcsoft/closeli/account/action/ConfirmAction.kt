package com.arcsoft.closeli.account.action

import com.arcsoft.closeli.account.AccountViewModel
import com.arcsoft.closeli.account.BusinessAction

/**
 * The default node action: the page's input is taken as it is and the chain goes on with 0.
 */
object ConfirmAction : BusinessAction() {
    override suspend fun confirm(model: AccountViewModel): Int = 0
}
