/*
 * Lists the login methods, each with a numeric code, and looks a method up by that code.
 */
package com.arcsoft.closeli.rn.utils

enum class LoginType(val code: Int) {
    AccountPassword(1),  /** 账号密码登录 */
    VerifyCode(11),  /** 验证码登录 */
    PhoneOneKey(19),  /** 手机号码一键登录 */
    ThirdParty(22);  /** 第三方登录 */

    companion object {
        /**
         * Scans the entries in order and returns the first whose code matches. Any unknown id
         * gives null.
         */
        fun getEnumById(id: Int): LoginType? {
            for (type in LoginType.entries.toTypedArray()) {
                if (type.code == id) {
                    return type
                }
            }
            return null
        }
    }
}
