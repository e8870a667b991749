/*
 * Phone or email login, with the Int value stored under the ".currentType" preference.
 */
package com.arcsoft.closeli.account

enum class LoginAccountType constructor(val value: Int) {
    LOGIN_ACCOUNT_TYPE_PHONE(0),
    LOGIN_ACCOUNT_TYPE_EMAIL(1);

    companion object {
        /**
         * Only 0 maps to phone; every other value maps to email.
         */
        fun getLoginType(value: Int): LoginAccountType {
            return if (value == LOGIN_ACCOUNT_TYPE_PHONE.value) {
                LOGIN_ACCOUNT_TYPE_PHONE
            } else {
                LOGIN_ACCOUNT_TYPE_EMAIL
            }
        }
    }
}
