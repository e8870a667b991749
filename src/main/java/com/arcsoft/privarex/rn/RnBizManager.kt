/*
 * Reads login state from CloudManager and holds a mutable flag, true by default, that
 * useRnLoginMode returns.
 */
package com.arcsoft.privarex.rn

import cloud.CloudManager

object RnBizManager {
    fun isUserUnLogin() = !CloudManager.getInstance().isLoggedIn

    var isUseRnPage = true
    fun useRnLoginMode(): Boolean {
        return isUseRnPage
    }

}
