/*
 * Login platform; the default carries -1, distinct from the others.
 */
package com.arcsoft.closeli.account

enum class LoginPlatform(val value: Int) {
    LOGIN_PLATFORM_DEFAULT(-1),
    LOGIN_PLATFORM_WECHAT(0),
    LOGIN_PLATFORM_FACEBOOK(1);
}
