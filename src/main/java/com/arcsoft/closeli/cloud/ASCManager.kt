package com.arcsoft.closeli.cloud

import android.content.Context
import android.net.Uri
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.text.TextUtils
import cloud.CloudManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.ThirdPartyLoginModel
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clhttpclient.api.model.CloudLoginResult
import com.v2.clhttpclient.api.model.CloudRegisterResult
import com.v2.clhttpclient.api.model.CloudRequestResult
import com.v2.clhttpclient.api.model.SMBRequestResult
import com.v2.clhttpclient.proxy.ApiProxy
import com.v2.clsdk.common.Logger
import host.FragmentHost

/**
 * The app's account façade over the cloud client: login, registration, activation mail, check
 * codes, password reset, logout, and the signed-in account kept in the "GeneralInfo" preferences
 * so that it survives a restart. Every callback gets 0 or the server's error code; -1 when no
 * answer came.
 */
object ASCManager {
    private const val TAG = "ASCManager"
    private const val PREF_NAME = "GeneralInfo"
    private const val KEY_ACCOUNT = ".account"
    private const val KEY_EMAIL = ".email"
    private const val KEY_PHONE = ".phoneNumber"
    private const val KEY_TOKEN = ".token"
    private const val KEY_UNIFIED_ID = ".unifiedId"
    private const val KEY_UID = ".uid"
    private const val THIRD_PARTY_WECHAT = 0
    private const val THIRD_PARTY_FACEBOOK = 1

    /** 0 signed out, 1 signed in, 2 the last login failed. */
    @JvmField
    var Cloud_Status = 0

    private fun preferences(context: Context = IPCamApplication.getContext()) =
        EncryptPreference.getInstance(context, PREF_NAME)

    private val CloudRequestResult?.resultCode: Int
        get() = this?.code ?: -1

    /** The service envelope answers 200 for success; the account screens read 0. */
    private fun serviceCode(result: BaseServiceResponse<*>?): Int = when (val code = result?.code) {
        null -> -1
        200 -> 0
        else -> code
    }

    /**
     * Puts the account saved by save2Local back into CloudManager; called at process start.
     */
    @JvmStatic
    fun loadDefaultParams(context: Context) {
        val preferences = preferences(context)
        val token = preferences.getString(KEY_TOKEN, "")
        if (TextUtils.isEmpty(token)) return
        CloudManager.getInstance().accountInfo.apply {
            account = preferences.getString(KEY_ACCOUNT, "")
            email = preferences.getString(KEY_EMAIL, "")
            phoneNumber = preferences.getString(KEY_PHONE, "")
            unifiedId = preferences.getString(KEY_UNIFIED_ID, "")
            uid = preferences.getLong(KEY_UID, 0)
            this.token = token
        }
        Cloud_Status = 1
    }

    @JvmStatic
    fun save2Local(context: Context, info: AccountInfo?) {
        info ?: return
        val cloudInfo = CloudManager.getInstance().accountInfo
        preferences(context)
            .putString(KEY_ACCOUNT, info.account ?: cloudInfo.account)
            .putString(KEY_EMAIL, info.email ?: cloudInfo.email)
            .putString(KEY_PHONE, info.phoneNumber ?: cloudInfo.phoneNumber)
            .putString(KEY_TOKEN, info.token ?: cloudInfo.token)
            .putString(KEY_UNIFIED_ID, info.unifiedId ?: cloudInfo.unifiedId)
            .putLong(KEY_UID, if (info.uid != 0L) info.uid else cloudInfo.uid)
            .commit()
    }

    @JvmStatic
    fun clearLocal() {
        preferences().remove(KEY_TOKEN).remove(KEY_UNIFIED_ID).remove(KEY_UID).commit()
    }

    /** The picture of a camera's recorded section at a time, on the server that holds the section. */
    @JvmStatic
    fun formatDownloadSectionUrl(downloadServer: String?, time: Long, srcId: String?, token: String?): String =
        Uri.parse(downloadServer ?: "").buildUpon().appendEncodedPath("storage/file/thumbnail")
            .appendQueryParameter("src_id", srcId).appendQueryParameter("time", time.toString())
            .appendQueryParameter("token", token).build().toString()

    @JvmStatic
    fun isLogin(): Boolean = CloudManager.getInstance().isLoggedIn

    @JvmStatic
    fun getAccount(): String? = CloudManager.getInstance().account

    @JvmStatic
    fun getToken(): String? = CloudManager.getInstance().token

    @JvmStatic
    fun getLocalAccount(): String? = preferences().getString(KEY_ACCOUNT, "")

    @JvmStatic
    fun getUserName(): String? = CloudManager.getInstance().run {
        email.takeUnless { TextUtils.isEmpty(it) } ?: phoneNumber.takeUnless { TextUtils.isEmpty(it) } ?: account
    }

    @JvmStatic
    fun loginSuccess() {
        Cloud_Status = 1
    }

    @JvmStatic
    fun login(account: String?, password: String?, loginType: Int, countryCode: Int, callback: LoginCloudCallback) {
        Privarex.getInstance().login(account, password, loginType, countryCode, null, loginCallback(callback))
    }

    private fun loginCallback(callback: LoginCloudCallback) = object : CLCallback<CloudLoginResult> {
        override fun onResponse(result: CloudLoginResult?) {
            val code = result.resultCode
            Logger.log(TAG, "ASCManager#loginWithThirdParty- code=$code")
            Cloud_Status = if (code == 0) 1 else 2
            callback.onLoginCloudCompleted(code, if (code == 0) CloudManager.getInstance().accountInfo else null)
        }
    }

    /**
     * Signs in with the token of a Facebook sign-in; a refused sign-in answers -1.
     */
    @JvmStatic
    fun loginWithFaceBook(environment: FragmentHost, callback: LoginCloudCallback) {
        ThirdPartyLoginModel.refreshFaceBookResult(environment) { result ->
            if (result.state == ThirdPartyLoginModel.AuthResultState.SUCCESS) {
                Privarex.getInstance().loginWithThirdParty(THIRD_PARTY_FACEBOOK, result.token, loginCallback(callback))
            } else {
                callback.onLoginCloudCompleted(-1, null)
            }
        }
    }

    /**
     * Binds the Facebook account id to an existing account and signs in with it.
     */
    @JvmStatic
    fun loginWithFaceBook(environment: FragmentHost, id: String, name: String, account: String, password: String?, areaId: String?, callback: LoginCloudCallback) {
        Logger.log(TAG, "ASCManager#loginWithFaceBook- bind $name")
        Privarex.getInstance().loginWithThirdParty(THIRD_PARTY_FACEBOOK, id, -1, account, areaId, null, password, loginCallback(callback))
    }

    /**
     * Signs in with the code of a WeChat sign-in; a refused sign-in answers -1.
     */
    @JvmStatic
    fun loginWithWeChat(environment: FragmentHost, callback: LoginCloudCallback) {
        ThirdPartyLoginModel.refreshWeChatCode(environment) { result ->
            if (result.state == ThirdPartyLoginModel.AuthResultState.SUCCESS) {
                Privarex.getInstance().loginWithThirdParty(THIRD_PARTY_WECHAT, result.code, loginCallback(callback))
            } else {
                callback.onLoginCloudCompleted(-1, null)
            }
        }
    }

    /**
     * Binds the WeChat code to a phone number checked by its code and signs in.
     */
    @JvmStatic
    fun loginWithWeChat(weChatCode: String?, phoneNumber: String, countryCode: String?, checkCode: String, callback: LoginCloudCallback) {
        Privarex.getInstance().loginWithThirdParty(THIRD_PARTY_WECHAT, weChatCode, -1, phoneNumber, countryCode, checkCode, null, loginCallback(callback))
    }

    /**
     * Sends a check code to the phone number for binding a WeChat (platform 0) or Facebook
     * (platform 1) sign-in; the callback gets the code, the server's message and its data.
     */
    @JvmStatic
    fun getCheckCodeForThirdParty(phoneNumber: String, content: String?, type: Int, interval: Int, platform: Int, callback: (Int, String?, Any?) -> Unit) {
        Logger.log(TAG, "ASCManager#getCheckCodeForThirdParty- platform=$platform interval=$interval")
        ApiProxy.getInstance().getCheckCodeMobile(phoneNumber, CountryManager.getInstance().countryCode, null, content, type, object : CLCallback<BaseServiceResponse<Any>> {
            override fun onResponse(result: BaseServiceResponse<Any>?) {
                callback(serviceCode(result), result?.msg, result?.data)
            }
        })
    }

    /**
     * E-mail registration: the account stays inactive until the activation mail is confirmed.
     */
    @JvmStatic
    fun registerAccount(email: String?, password: String?, sex: Int, countryCode: Int, callback: RegisterAccountTask.CloudRegisterCallback) {
        register(email, password, null, sex, countryCode, null, null, callback)
    }

    /**
     * Phone registration with a check code, bound to a third-party sign-in when thirdPartyCode is set.
     */
    @JvmStatic
    fun registerAccount(thirdPartyType: Int, thirdPartyCode: String?, phoneNumber: String?, password: String?, checkCode: String?, countryCode: Int, callback: RegisterAccountTask.CloudRegisterCallback) {
        register(phoneNumber, password, checkCode, -1, countryCode, thirdPartyCode?.let { thirdPartyType.toString() }, thirdPartyCode, callback)
    }

    private fun register(account: String?, password: String?, checkCode: String?, sex: Int, countryCode: Int, thirdPartyType: String?, thirdPartyCode: String?, callback: RegisterAccountTask.CloudRegisterCallback) {
        Privarex.getInstance().register(account, password, checkCode, sex, countryCode, thirdPartyType, thirdPartyCode, object : CLCallback<CloudRegisterResult> {
            override fun onResponse(result: CloudRegisterResult?) {
                val code = result.resultCode
                Logger.log(TAG, "ASCManager#register- code=$code")
                callback.onRegisterCompleted(code, AccountInfo().apply { this.account = account; this.password = password })
            }
        })
    }

    @JvmStatic
    fun sendActivateMail(account: String?, callback: SendActivateMailTask.CloudSendActivateMailCallback) {
        Privarex.getInstance().sendActiveEmail(account, object : CLCallback<CloudRequestResult> {
            override fun onResponse(result: CloudRequestResult?) {
                callback.onSendActivateMailCompleted(result.resultCode)
            }
        })
    }

    /**
     * Sends a check code to the e-mail address; type tells the server what the code is for.
     */
    @JvmStatic
    fun getCheckCode(email: String?, type: Int, callback: (Int) -> Unit) {
        ApiProxy.getInstance().getCheckCodeEmail(email, type, null, object : CLCallback<BaseServiceResponse<Any>> {
            override fun onResponse(result: BaseServiceResponse<Any>?) {
                callback(serviceCode(result))
            }
        })
    }

    /**
     * Resets the password with the check code sent to the account: an e-mail account through the
     * account service's reset, a phone account (countryCode other than -1) by mobile.
     */
    @JvmStatic
    fun resetPassword(account: String?, password: String?, checkCode: String?, countryCode: Int, callback: ResetCloudPasswordTask.ResetCloudPasswordCallback) {
        if (countryCode == -1) {
            Privarex.getInstance().smbResetPassword(account, password, checkCode, object : CLCallback<SMBRequestResult> {
                override fun onResponse(result: SMBRequestResult?) {
                    callback.onEnd(result?.code ?: -1)
                }
            })
        } else {
            Privarex.getInstance().resetPasswordByMobile(account, checkCode, password, countryCode, object : CLCallback<CloudRequestResult> {
                override fun onResponse(result: CloudRequestResult?) {
                    callback.onEnd(result.resultCode)
                }
            })
        }
    }

    @JvmStatic
    fun logout() {
        Logger.log(TAG, "ASCManager#logout")
        Privarex.getInstance().logout()
        CloudManager.getInstance().logout()
        Cloud_Status = 0
    }

    /**
     * When the app comes back to the front: without a session token the account is no longer
     * signed in, and the screens listening for ".InvalidToken" send the user to the login page.
     */
    @JvmStatic
    fun checkToken(activity: Context) {
        if (TextUtils.isEmpty(CloudManager.getInstance().accountInfo?.token)) {
            Logger.log(TAG, "ASCManager#checkToken- no token")
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(".InvalidToken"))
        }
    }
}
