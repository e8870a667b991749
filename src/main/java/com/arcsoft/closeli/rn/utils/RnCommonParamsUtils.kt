/*
 * Assembles the Bundle of startup values handed to the RN layer: app and OS details, session token
 * and account, environment, server domain list, login-screen switches, legal URLs, country and
 * region. The values are read from application singletons and encrypted preference files.
 * createInitialProps fills the bundle in one pass. It calls getUserName2, which walks a chain of
 * account sources to find the login name, and that name also decides the idp when none is stored.
 */
package com.arcsoft.closeli.rn.utils

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.URLConstant
import com.v2.clsdk.SdkConfig
import com.v2.clsdk.common.Logger
import com.v2.clsdk.dns.CLDNS
import util.DomainListUtils
import common.FlowInfoUtils
import language.LanguageUtils
import util.AppUtils
import cloud.CloudManager
import java.util.TimeZone

class RnCommonParamsUtils {
    companion object {
        /**
         * Every value is read at call time, so calling this again after a login or region change
         * yields fresh data. Keys whose source returns null are still put and hold null.
         */
        fun createInitialProps(context: Context): Bundle {
            val bundle = Bundle()
            bundle.putString("appVersion", "6.1091.0.9985")
            bundle.putString("phoneTimeZone", TimeZone.getDefault().id)
            bundle.putString("bundleId", "com.cloud365.aws")
            bundle.putString("macAddress", AppUtils.getMacAddress(context))
            bundle.putString("productKey", SdkConfig.getProductKey())
            bundle.putString("productSecret", SdkConfig.getProductSecret())
            bundle.putString("flowInfo", FlowInfoUtils.getFlowInfo(context))
            bundle.putString("token", CloudManager.getInstance().token)
            // Reads the Environment flag from the GeneralInfo file: false or absent gives "pro",
            // true gives "stg".
            bundle.putString(
                "environment",
                if (!EncryptPreference.getInstance(
                        IPCamApplication.getContext(),
                        "GeneralInfo"
                    )
                        .getBoolean(
                            "Environment",
                            false
                        )
                )
                    "pro"
                else
                    "stg"
            )
            bundle.putString(
                "platform",
                if (AppSetting.useAbroadConfig) "aws" else "aliyun"
            )
            bundle.putString("lang", LanguageUtils.getLanguage())
            bundle.putString("username", CloudManager.getInstance().account)
            bundle.putString("appName", SystemUtils.getAppName(context))
            bundle.putString("publishChannel", Constant.publishChannel.channelName)
            bundle.putString("osVersion", "android_" + Build.VERSION.SDK_INT)
            bundle.putString("uid", CloudManager.getInstance().uid.toString())
            // unified_id is put only when present, so the receiver sees the key missing rather
            // than holding null.
            if (CloudManager.getInstance().unifiedId != null) {
                bundle.putString("unified_id", CloudManager.getInstance().unifiedId)
            }
            bundle.putInt("oem", Constant.oem.id)
            bundle.putBoolean("isForAppStore", AppSetting.IS_FOR_UPLOAD_APPSTORE)
            // The DNS domain map is serialized by DomainListUtils into one string, logged, and
            // sent under "services".
            val dataOfServices = DomainListUtils.toJsonString(CLDNS.getDomainMap())
            Logger.info("TAG", "[RNBaseActivity] DomainList = $dataOfServices")
            bundle.putString("services", dataOfServices)
            bundle.putString("aliOneKeyLoginSecret0", "")
            bundle.putString("wxSdkAppId", "")
            bundle.putBoolean("showFacebookLoginBtn", true)
            bundle.putBoolean("showGoogleLoginBtn", true)
            bundle.putBoolean("showWeixinLoginBtn", false)
            try {
                bundle.putBoolean("showAliOneKeyLoginBtn", "".trim().isNotEmpty())
            } catch (e: Throwable) {
            }
            bundle.putString(
                "googleWebClientId",
                "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com"
            )
            bundle.putString(
                "userAgreementUrl",
                URLConstant.URL_USER_AGREEMENT
            )
            bundle.putString(
                "userPrivacyUrl",
                URLConstant.URL_PRIVACY_POLICY()
            )
            bundle.putInt("countryCode", CountryManager.getInstance().countryCode)
            // idpValue is never null; it is "" when no usable account is found.
            val userName2 = getUserName2()
            bundle.putString("idpValue", userName2)
            var idp = EncryptPreference.getInstance(
                IPCamApplication.getContext(),
                "AccountConfig"
            )
                .getString("idp", null)
            if (idp == null && userName2 != null && userName2.isNotEmpty()) {
                idp = if (userName2.contains("@")) {
                    "email"
                } else {
                    "phone"
                }
            }
            // Only a non-null idp is written, so an unknown idp leaves the key absent.
            if (idp != null && bundle.getString("idp") == null) {
                bundle.putString("idp",idp)
            }
            // A stored idpThird replaces the idp set above whenever it exists. The replacement is
            // skipped only when the bundle's fromModifyPwd entry equals "idp" and an idp is
            // already present.
            if ("idp" == bundle.getString("fromModifyPwd") && bundle.getString("idp") != null) {
            } else {
                val idpThird = EncryptPreference.getInstance(
                    IPCamApplication.getContext(),
                    "USER_PROFILE2"
                )
                    .getString("idpThird", null)
                if (idpThird != null) {
                    bundle.putString("idp", idpThird)
                }
            }
            // Holds the saved rn_locale_info value, or null when none has been saved.
            bundle.putString(
                "selectRegion",
                EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                    .getString("rn_locale_info", null)
            )
            return bundle
        }

        fun getUserName2(): String {
            var localLoginAccount = EncryptPreference.getInstance(
                IPCamApplication.getContext(),
                "AccountConfig"
            )
                .getString("idpValue", null)
            // This first check ignores "@empty.com", so a stored value with that suffix skips
            // getUserName. It is still replaced by the getLocalAccount step below.
            if (localLoginAccount == null || localLoginAccount.trim().isEmpty()) {
                localLoginAccount = ASCManager.getUserName()
            }
            if (localLoginAccount == null || localLoginAccount.trim().isEmpty() ||
                localLoginAccount.contains("@empty.com")
            ) {
                localLoginAccount = ASCManager.getLocalAccount()
            }
            if (localLoginAccount == null || localLoginAccount.trim().isEmpty() ||
                localLoginAccount.contains("@empty.com")
            ) {
                val phoneNumber = CloudManager.getInstance().accountInfo.phoneNumber
                // A null or placeholder phone number leaves the previous value in place, so the
                // email step still runs.
                if (phoneNumber != null && !phoneNumber.contains("@empty.com")) {
                    localLoginAccount = phoneNumber
                }
            }
            if (localLoginAccount == null || localLoginAccount.trim().isEmpty() ||
                localLoginAccount.contains("@empty.com")
            ) {
                val email = CloudManager.getInstance().accountInfo.email
                if (email != null && !email.contains("@empty.com")) {
                    localLoginAccount = email
                }
            }
            // Example: if every source is blank or contains "@empty.com", the result is "", so
            // callers never receive null.
            return if (localLoginAccount == null || localLoginAccount.trim()
                    .isEmpty() ||
                localLoginAccount.contains("@empty.com")
            ) {
                ""
            } else localLoginAccount
        }
    }
}
