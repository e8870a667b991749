package com.arcsoft.closeli.data

import android.text.TextUtils
import com.v2.clhttpclient.api.model.AccountInfo

/**
 * The signed-in account as the account page shows it: its user name is the e-mail, else the phone
 * number, else the account name.
 */
class AccountBean(accountInfo: AccountInfo, val password: String?) {
    val userName: String? = accountInfo.email.takeUnless { TextUtils.isEmpty(it) }
        ?: accountInfo.phoneNumber.takeUnless { TextUtils.isEmpty(it) }
        ?: accountInfo.account
}
