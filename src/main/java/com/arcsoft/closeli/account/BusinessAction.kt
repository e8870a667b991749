/*
 * Base for login, registration and password actions that take an AccountViewModel and return an
 * Int result, with the suspend operations open for subclasses. The shared helpers derive the
 * country code to send from the model's login type, the OEM build and the domestic config setting.
 */
package com.arcsoft.closeli.account

import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.OEM
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.privarex.utils.Constant

/**
 * relative APIs to handle login/registry/...
 */
abstract class BusinessAction {
    companion object {
        private const val TAG = "BusinessAction"
    }

    open suspend fun bindThirdPartyAccountLogin(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun confirm(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    /**
     * For phone login, IPC returns default, IPCInternational returns the CountryManager code, and
     * IPCGlobal returns default under domestic config, else the CountryManager code. Every other
     * login type returns phoneDefault.
     */
    fun countryCode(loginViewModel: AccountViewModel, default: Int = -1, phoneDefault: Int = -1): Int {
        return if (loginViewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE) {
            when (Constant.oem) {
                OEM.IPC -> default
                OEM.IPCInternational -> CountryManager.getInstance().countryCode
                OEM.IPCGlobal -> if (AppSetting.useDomesticConfig) default else CountryManager.getInstance().countryCode
            }
        } else {
            return phoneDefault
        }
    }

    /**
     * Uses -1 for both defaults, so a result of -1 becomes null; e.g. phone login on OEM.IPC, or
     * any email login, yields null.
     */
    fun countryCodeString(loginViewModel: AccountViewModel): String? = countryCode(loginViewModel).takeUnless { it == -1 }?.toString()

    open suspend fun forgetPassword(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun login(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun register(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun resetPassword(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun sendActiveEmail(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun sendCheckCode(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }

    open suspend fun setPasswordFirstTime(model: AccountViewModel): Int {
        TODO("Not yet implemented")
    }
}
