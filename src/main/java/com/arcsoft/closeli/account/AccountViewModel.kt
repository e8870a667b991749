/*
 * Holds the login and registration form state shared across account screens: login type, platform,
 * credentials, tokens and the cached AccountInfo. initLoginType chooses the login type from the
 * locale, the OEM and a stored preference, and switchLoginType flips that type and persists it
 * under the same key. safeAccountInfo merges the model's account and password into the cached
 * AccountInfo. clearCache, reset and switchLoginType each drop a different set of values.
 */
package com.arcsoft.closeli.account

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.OEM
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.EncryptPreference
import com.privarex.oneclicklogin.PhoneNumberAuthResult
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clsdk.common.Logger

class AccountViewModel : ViewModel() {

    companion object {
        private const val TAG = "LoginViewModel"
    }

    /**
     * Opened lazily on first use; initLoginType reads the ".currentType" key here and
     * switchLoginType writes it.
     */
    val preferences: EncryptPreference by lazy {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
    }

    var loginType = LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE
    var loginPlatform = LoginPlatform.LOGIN_PLATFORM_DEFAULT
    /**
     * Account, might be email/phone
     */
    var account: String? = null
        set(value) {
            // Frame 0 is this setter, so subList(1, 4) logs the three frames above it to trace who
            // changed the account; every assignment is logged, including the nulls set in reset
            // and switchLoginType.
            val stackFrame = Throwable().stackTrace
            // log the callers that changed the account
            Logger.log(TAG, "AccountViewModel#updateAccount from " + stackFrame.asList().subList(1, 4).joinToString { "\n\t$it" })

            field = value
        }
    var password: String? = null
    var checkCode: String? = null
    var accountInfo: AccountInfo? = null
    var startUpBundle: Bundle? = null
    var token: String? = null
    var phoneNumberAuthResult: PhoneNumberAuthResult? = null

    val loginLocale: LoginLocale
        get() {
            return if (AppSetting.useDomesticConfig) LoginLocale.DOMESTIC else LoginLocale.OVERSEAS
        }

    val safeAccountInfo: AccountInfo
        get() {
            // keep values already set on the cached info, fill the missing ones from this model
            val info = (accountInfo ?: AccountInfo()).apply {
                // Inside apply the bare names resolve to the AccountInfo, so values already set
                // there win; e.g. a cached password "x" is kept even if this model's password is
                // "y".
                account = account ?: this@AccountViewModel.account
                password = password ?: this@AccountViewModel.password
                if (this@AccountViewModel.loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) {
                    email = email ?: this@AccountViewModel.account
                } else {
                    phoneNumber = phoneNumber ?: this@AccountViewModel.account
                }
            }
            // Stores the merged object, so later reads return and update the same instance until
            // clearCache or reset drops it.
            accountInfo = info
            return info
        }

    val supportPhoneLogin : Boolean
        get() {
            return if (Constant.oem == OEM.IPCGlobal) {
                // should check whether current country model support phone login
                val models = CountryManager.getInstance().countryModels
                // Becomes true only when some country model's mark matches the current district,
                // ignoring case; an empty model list gives false.
                var hasPhoneLogin = false
                for (countryModel in models) {
                    if (countryModel.mark.equals(AppCountryManager.currentCountry.district, true)) {
                        hasPhoneLogin = true
                        break
                    }
                }
                hasPhoneLogin
            } else {
                true
            }
        }

    /**
     * clear cached account info especially {@link #password}
     */
    fun clearCache() {
        // Account, token and login type are kept; only the secrets and the cached AccountInfo are
        // dropped.
        password = null
        checkCode = null
        accountInfo = null
    }

    fun initLoginType() {
        Logger.log(TAG, "AccountViewModel#initLoginType- loginLocale=$loginLocale")
        if (loginLocale == LoginLocale.DOMESTIC) {
            loginType = LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE
        } else {
            loginType = if (Constant.oem == OEM.IPCGlobal) {
                if (supportPhoneLogin) {
                    // A stored 0 gives phone; any other value, or no stored value (default 1),
                    // gives email.
                    LoginAccountType.getLoginType(preferences.getInt(".currentType", LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL.value))
                } else {
                    LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL
                }
            } else {
                LoginAccountType.getLoginType(preferences.getInt(".currentType", LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL.value))
            }
        }
    }

    fun reset() {
        loginType = LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE
        loginPlatform = LoginPlatform.LOGIN_PLATFORM_DEFAULT
        account = null
        password = null
        token = null
        checkCode = null
        accountInfo = null

        // Recomputes loginType from the locale, the OEM and the stored preference after everything
        // above is cleared.
        initLoginType()
    }

    /**
     * clear all input text
     */
    fun switchLoginType() {
        loginType = if (loginType == LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL) LoginAccountType.LOGIN_ACCOUNT_TYPE_PHONE else LoginAccountType.LOGIN_ACCOUNT_TYPE_EMAIL
        // Persisting the new type lets the next overseas initLoginType restore it; ".LoginWith" is
        // removed in the same edit.
        preferences.putInt(".currentType", loginType.value)
                .remove(".LoginWith")
                .commit()
        account = null
        password = null
    }

}
