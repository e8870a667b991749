/*
 * Connects third-party sign-in through WeChat or Facebook to cloud login, registration and phone
 * check codes. The two login starters record the provider in loginWay, and every later call
 * branches on it, so one of them must run first. Auth results come back through the LiveData
 * fields, which are posted from outside this object. The refresh methods clear those fields,
 * attach a one-shot observer and then trigger the SDK login. The WeChat phone login and
 * registration run coroutines that wait for a code, call the cloud, retry once with a fresh code
 * and answer on the main thread.
 */
package com.arcsoft.closeli

import host.FragmentHost
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.cloud.LoginCloudCallback
import com.arcsoft.closeli.cloud.RegisterAccountTask
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.utils.SystemUtils
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import thirdparty.ThirdPartySdk

object ThirdPartyLoginModel {

    private val TAG = "ThirdPartyLoginModel"
    /**
     * Set only after a provider app check passes, and kept until the next start. While it is
     * Default, account login, phone login and code sending do nothing.
     */
    var loginWay = LoginWay.Default
    /**
     * Null means no WeChat result is held yet. The phone flows take null as the cue to request a
     * new code before calling the cloud.
     */
    val weChatAuthResult = MutableLiveData<WeChatAuthResult?>()
    /**
     * loginByAccountAndPassword reads this with !!, so a Facebook result must be posted before
     * that call.
     */
    val faceBookAuthResult = MutableLiveData<FaceBookAuthResult?>()
    val googleAuthResult = MutableLiveData<FaceBookAuthResult?>()

    enum class LoginWay {
        Default,
        ThirdPartyWeChat,
        ThirdPartyFaceBook
    }

    enum class AuthResultState {
        SUCCESS,
        FAIL,
        CANCEL,
    }

    data class WeChatAuthResult(
            val state: AuthResultState,
            val code: String?,
            val errCode: Int
    )

    data class FaceBookAuthResult(
            val state: AuthResultState,
            val token: String,
            val id: String,
            val name: String,
            val email: String,
            val error: Exception? = null
    )

    /**
     * Both the WeChat coroutine and its exception handler report through here, so the callback
     * gets its result from a single place.
     */
    private fun handleLoginResult(result: Int, accountInfo: AccountInfo?, callback: LoginCloudCallback) {
        callback.onLoginCloudCompleted(result, accountInfo)
    }

    /**
     * LiveData hands its current value to each new observer, and the observers skip null. Clearing
     * first stops a stale result from firing a fresh observer at once.
     */
    private fun reset() {
        Logger.info(TAG, "ThirdPartyLoginModel#reset")
        weChatAuthResult.value = null
        faceBookAuthResult.value = null
    }

    /**
     * Only the Facebook way acts here, with the Facebook id and name joined to the given account
     * details. If no result was posted, !! throws on the caller's thread.
     */
    fun loginByAccountAndPassword(loginEnvironment: FragmentHost, account: String, password: String?, areaId: String?, callback: LoginCloudCallback){
        when(loginWay){
            LoginWay.Default->{}
            LoginWay.ThirdPartyWeChat->{}
            LoginWay.ThirdPartyFaceBook->{
                val result = faceBookAuthResult.value!!
                ASCManager.loginWithFaceBook(loginEnvironment,result.id,result.name,account,password,areaId, callback)
            }
        }
    }

    fun loginByPhoneVerificationCode(loginEnvironment: FragmentHost, phoneNumber: String, countryCode: String?, code: String, callback: LoginCloudCallback) {
        // Any exception in the launched coroutine, such as !! on a missing code, is logged and
        // reported as -1 with a null account. A cancellation is not passed here, so the callback
        // gets no answer in that case.
        val h = CoroutineExceptionHandler { coroutineContext, t ->
            Logger.d(TAG, "ThirdPartyLoginModel#loginByPhoneVerificationCode- error in coroutine", t)
            handleLoginResult(-1, null, callback)
        }

        when(loginWay){
            LoginWay.Default,LoginWay.ThirdPartyFaceBook->{}
            LoginWay.ThirdPartyWeChat->{
                // The coroutine belongs to the host's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                loginEnvironment.lifecycleOwner.lifecycleScope.launch(h) {
                    val result = withContext(Dispatchers.IO) {
                        //refresh wechat code
                        if(weChatAuthResult.value == null){
                            // The observer and SDK call must start on the main thread. The wait
                            // ends only when a non-null result is posted; the resumed value is
                            // dropped and the code is read from weChatAuthResult afterwards.
                            withContext(Dispatchers.Main) {
                                suspendCoroutine<WeChatAuthResult> { cont ->
                                    refreshWeChatCode(loginEnvironment){
                                        cont.resume(it)
                                    }
                                }
                            }
                        }

                        // This turns the callback into a suspension, so the coroutine resumes only
                        // when ASCManager calls back.
                        var cloudLoginRes = suspendCoroutine<Pair<Int, AccountInfo>> { cont ->
                            ASCManager.loginWithWeChat(weChatAuthResult.value!!.code, phoneNumber, countryCode, code, LoginCloudCallback { result, accountInfo ->
                                cont.resume(Pair(result, accountInfo))
                            })
                        }
                        // on error 11703, refresh the WeChat code and try again
                        if(cloudLoginRes.first == 11703){
                            // Example: the first call returns 11703, refreshWeChatCode clears the
                            // field and asks for a new code, and the login repeats with it.
                            // Whatever the second call returns, even 11703, is final, so there is
                            // at most one retry.
                            cloudLoginRes = withContext(Dispatchers.Main) {
                                suspendCoroutine<Pair<Int, AccountInfo>> {  cont->
                                    refreshWeChatCode(loginEnvironment){
                                        // This runs inside the observer after the new result is
                                        // posted, so weChatAuthResult.value holds the refreshed
                                        // code.
                                        ASCManager.loginWithWeChat(weChatAuthResult.value!!.code, phoneNumber, countryCode, code, LoginCloudCallback { result, accountInfo ->
                                            cont.resume(Pair(result, accountInfo))
                                        })
                                    }
                                }
                            }
                        }
                        return@withContext cloudLoginRes
                    }
                    // Runs only if every step above finished. An exception goes to h, which logs it
                    // and answers callback with -1.
                    withContext(Dispatchers.Main){
                        // Switching to Main lets callback handlers touch the UI.
                        handleLoginResult(result.first, result.second, callback)
                    }
                }
            }
        }
    }

    /**
     * reset runs before the install check, so old results are cleared even when the app is
     * missing. In that case a toast is shown and loginWay keeps its previous value.
     */
    fun loginWithFaceBook(environment: FragmentHost, callback: LoginCloudCallback) {
        reset()
        if (!ThirdPartySdk.instance.manager().isFaceBookInstalled(environment)) {
            SystemUtils.showShortToast(environment.context, environment.context.getString(R.string.dl_failed))
            return
        }
        loginWay = LoginWay.ThirdPartyFaceBook
        ASCManager.loginWithFaceBook(environment, callback)
    }

    fun loginWithWeChat(environment: FragmentHost, callback: LoginCloudCallback) {
        reset()
        if (!ThirdPartySdk.instance.manager().isWeChatInstalled(environment)) {
            SystemUtils.showShortToast(environment.context, environment.context.getString(R.string.dl_failed))
            return
        }
        loginWay = LoginWay.ThirdPartyWeChat
        ASCManager.loginWithWeChat(environment,callback)
    }


    /**
     * The observer stays attached until the first non-null value, then removes itself, so the
     * callback runs once per refresh. Binding it to the host's lifecycleOwner drops it when the
     * host is destroyed.
     */
    fun refreshFaceBookResult(environment: FragmentHost, callback: ((FaceBookAuthResult) -> Unit)) {
        reset()
        faceBookAuthResult.observe(environment.lifecycleOwner, object : Observer<FaceBookAuthResult?> {
            override fun onChanged(result: FaceBookAuthResult?) {
                result ?: return
                faceBookAuthResult.removeObserver(this)
                Logger.info(TAG, "ThirdPartyLoginModel#refreshFaceBookResult- $result")
                callback(result)
            }
        })
        ThirdPartySdk.instance.manager().callFaceBookLogin(environment)
    }

    /**
     * Works like refreshFaceBookResult, but every change is logged, null included, before nulls
     * are skipped.
     */
    fun refreshWeChatCode(loginEnvironment: FragmentHost, callback: ((WeChatAuthResult) -> Unit)) {
        reset()
        weChatAuthResult.observe(loginEnvironment.lifecycleOwner, object : Observer<WeChatAuthResult?> {
            override fun onChanged(result: WeChatAuthResult?) {
                Logger.info(TAG, "ThirdPartyLoginModel#onChanged- on get result=$result")
                result ?: return
                weChatAuthResult.removeObserver(this)
                callback(result)
            }
        })
        Logger.info(TAG, "ThirdPartyLoginModel#refreshWeChatCode")
        ThirdPartySdk.instance.manager().callWeChatLogin(loginEnvironment)
    }

    /**
     * In the Facebook way the account is registered by email, with 0 and the current country code
     * from CountryManager.
     */
    fun registerByEmail(loginEnvironment: FragmentHost, email: String, password: String, callback: RegisterAccountTask.CloudRegisterCallback){
        when(loginWay){
            LoginWay.ThirdPartyWeChat->throw NotImplementedError()
            LoginWay.ThirdPartyFaceBook->ASCManager.registerAccount(email, password, 0, CountryManager.getInstance().countryCode, callback)
            LoginWay.Default->throw NotImplementedError()
        }
    }

    fun registerByPhoneVerificationCode(loginEnvironment: FragmentHost, phoneNumber: String, password: String, checkCode: String, callback: RegisterAccountTask.CloudRegisterCallback) {
        // Failures in the registration coroutine reach the callback as -1 with a null account.
        val h = CoroutineExceptionHandler { coroutineContext, t ->
            Logger.d(TAG, "ThirdPartyLoginModel#registerByPhoneVerificationCode- error in coroutine", t)
            callback.onRegisterCompleted(-1, null)
        }

        when(loginWay){
            LoginWay.Default,LoginWay.ThirdPartyFaceBook->{}
            LoginWay.ThirdPartyWeChat->{
                // Uses the same steps as the WeChat phone login: get a code if none is held, call
                // registerAccount, and on 11703 retry once with a fresh code before answering on
                // Main.
                loginEnvironment.lifecycleOwner.lifecycleScope.launch(h) {
                    val result = withContext(Dispatchers.IO) {
                        //refresh wechat code
                        if(weChatAuthResult.value == null){
                            withContext(Dispatchers.Main) {
                                suspendCoroutine<WeChatAuthResult> { cont ->
                                    refreshWeChatCode(loginEnvironment){
                                        cont.resume(it)
                                    }
                                }
                            }
                        }

                        var cloudLoginRes = suspendCoroutine<Pair<Int, AccountInfo>> { cont ->
                            ASCManager.registerAccount(0, weChatAuthResult.value!!.code, phoneNumber, password, checkCode, -1, RegisterAccountTask.CloudRegisterCallback { result, accountInfo ->
                                cont.resume(Pair(result, accountInfo))
                            })
                        }
                        // on error 11703, refresh the WeChat code and try again
                        if(cloudLoginRes.first == 11703){
                            cloudLoginRes = withContext(Dispatchers.Main) {
                                suspendCoroutine<Pair<Int, AccountInfo>> {  cont->
                                    refreshWeChatCode(loginEnvironment){
                                        ASCManager.registerAccount(0, weChatAuthResult.value!!.code, phoneNumber, password, checkCode, -1, RegisterAccountTask.CloudRegisterCallback { result, accountInfo ->
                                            cont.resume(Pair(result, accountInfo))
                                        })
                                    }
                                }
                            }
                        }
                        return@withContext cloudLoginRes
                    }
                    withContext(Dispatchers.Main){
                        callback.onRegisterCompleted(result.first, result.second)
                    }
                }
            }
        }
    }

    /**
     * interval defaults to 9. The last argument is 0 for WeChat and 1 for Facebook. In the Default
     * way nothing is sent and the callback never runs. A null message makes msg!! throw inside the
     * response handler.
     */
    fun sendPhoneCode(phoneNumber: String, type: Int, interval: Int = 9, callback: (String, Int) -> Unit) {
        when(loginWay){
            LoginWay.ThirdPartyWeChat->ASCManager.getCheckCodeForThirdParty(phoneNumber, null, type, interval, 0){ errcode, msg,any->
                callback(msg!!, errcode)
            }
            LoginWay.ThirdPartyFaceBook->ASCManager.getCheckCodeForThirdParty(phoneNumber, null, type, interval, 1){ errcode, msg,any->
                callback(msg!!, errcode)
            }
            LoginWay.Default->{}
        }
    }
}
