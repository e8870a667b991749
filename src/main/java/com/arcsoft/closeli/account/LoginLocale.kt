/*
 * Domestic or overseas login, chosen by AccountViewModel from AppSetting.
 */
package com.arcsoft.closeli.account

enum class LoginLocale constructor(val value: Int) {
    DOMESTIC(0),
    OVERSEAS(1);
}
