/*
 * Bridges React Native JavaScript screens to native navigation, login state and device data. Each
 * @ReactMethod is called from JS, and most of them settle the Promise they are given with maps or
 * arrays built through Arguments. The navigation methods start activities from one of three
 * contexts: the RN login activity, the top activity from ActivityUtils, or the application
 * context, and they add FLAG_ACTIVITY_NEW_TASK where that context is not an Activity. The only
 * shared instance state is isAccountLogout: accountLogout sets it and starts an asynchronous
 * teardown, and the next closePage consumes it to show a toast and open a login screen. Login data
 * flows from saveUserInfo through processLoginResult into CloudManager's account info and
 * encrypted preferences, and getLoginLocalUser and its synchronous variant read it back.
 */
package com.arcsoft.closeli.rn.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.arcsoft.privarex.debug.ToolBoxService
import timeline.DataCallback
import cloud.CloudManager
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.CountryData
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.aplink.WelroVoListActivity
import com.arcsoft.closeli.R
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailActivity
import com.arcsoft.closeli.dhmain2.eventmessage.detail.MessageDetailImageActivity
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.dhmain2.main.NewMainActivity
import com.arcsoft.closeli.dhsetting.DHSettingActivity
import com.arcsoft.privarex.dhmain2.eventmessage.homepage.EventTypeRes
import com.arcsoft.closeli.h5.offline.UrlCachePresenter
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.arcsoft.closeli.login.DHLoginActivity
import com.arcsoft.closeli.login.country.CountryManager
import com.arcsoft.closeli.login.model.CountryModel
import com.arcsoft.privarex.rn.RnBizManager
import com.arcsoft.closeli.rn.data.RouteEventExtraData
import com.arcsoft.closeli.rn.data.RouteLiveExtraData
import com.arcsoft.closeli.rn.data.isImageEvent
import com.arcsoft.closeli.rn.pages.RnLoginActivity
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.utils.URLConstant
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.closeli.utils.ex.goToPlay
import com.arcsoft.closeli.utils.ex.goToPlayWithAIPlayback
import com.arcsoft.closeli.utils.ex.goToPlayWithAIPtz
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.privarex.devicecomponents.DeviceListManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.google.gson.Gson
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudLoginResult
import com.v2.clhttpclient.api.model.DevicesItem
import com.v2.clhttpclient.api.model.GetSectionRecentThumbnailResult
import com.v2.clhttpclient.api.model.SMBRequestResult
import com.v2.clhttpclient.api.model.UpnsRequestResult
import com.v2.clhttpclient.utils.GsonUtils
import com.v2.clsdk.common.Logger
import com.v3.clsdk.console.CLXSessionConsole
import executor.ExecutorHolder
import common.parseToJson
import app.device.DeviceState
import app.device.isPetFeeder2
import java.util.Locale
import json.JsonUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import util.AppUtils

class RNActionModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        // JS looks up the module by this exact string, so renaming it breaks every JS caller.
        return "RNActionModule"
    }

    /**
     * Only accountLogout sets this flag, and only closePage reads and clears it, so the login
     * redirect happens on the first closePage after a logout.
     */
    private var isAccountLogout = false

    /**
     * 关闭 rn页面
     */
    @ReactMethod
    fun closePage() {
        // Finishes whatever activity React Native reports as current. If none is attached, only a
        // warning is logged, and the logout check below still runs.
        Logger.debug(name, "closePage")
        currentActivity?.run {
            finish()
        } ?: Logger.warn(name, "currentActivity is null")

        // 如果是账号注销退出的页面，需要跳转到登录页
        if (isAccountLogout) {
            // The flag is cleared before navigating, so a second closePage does not show the toast
            // or open the login screen again.
            isAccountLogout = false
            ToastUtils.showShort(R.string.login_password_changed_ed)
            // RnBizManager chooses the login flow: either the RN-hosted login page, opened with
            // the two string arguments shown, or the native DHLoginActivity.
            if (RnBizManager.useRnLoginMode()) {
                RnLoginActivity.openPage(
                    IPCamApplication.getContext(),
                    "selectLoginWay",
                    "app_login"
                )
            } else {
                Intent(
                    IPCamApplication.getContext(),
                    DHLoginActivity::class.java
                ).apply {
                    // The application context is not an Activity, and Android refuses to start an
                    // activity from such a context without FLAG_ACTIVITY_NEW_TASK.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    IPCamApplication.getContext().startActivity(this)
                }
            }
        }
    }

    /**
     *跳转到AP配网
     */
    @ReactMethod
    fun apModeAddDevice() {
        // Any exception from resolving the context or starting the activity is caught and printed.
        // The JS caller gets no result either way.
        kotlin.runCatching {
            (ActivityUtils.getTopActivity() ?: IPCamApplication.getContext()).let {
                Intent().apply {
                    // The top activity is preferred so that the AP list screen joins the current
                    // task. The application context is used only when no activity is on top.
                    setClass(it, WelroVoListActivity::class.java)
                    it.startActivity(this)
                }
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * 跳转到主页
     */
    @ReactMethod
    fun navigateToHome() {
        // There are two paths. If the RN login activity is still reachable, home is started from
        // it and the login activity is then finished. Otherwise home is started from the top
        // activity or the application context.
        kotlin.runCatching {
            // 针对登陆流程
            val currentActivity = currentActivity
            // Both this holder and the object its get() returns can be null, which is why both are
            // checked before the login path is taken.
            val loginActivity = RnLoginActivity.activity
            if (loginActivity != null && loginActivity.get() != null) {
                Intent().apply {
                    setClass(loginActivity.get()!!, NewMainActivity::class.java)
                    loginActivity.get()!!.startActivity(this)
                    // The finish is posted to the main thread's queue, so it runs after
                    // startActivity has returned, on the main thread.
                    ThreadUtils.getMainHandler().post {
                        loginActivity.get()!!.finish()
                    }
                }
            } else {
                (ActivityUtils.getTopActivity() ?: IPCamApplication.getContext()).let {
                    Intent(it, NewMainActivity::class.java).apply {
                        it.startActivity(this)
                    }
                }
            }
            // Finishes the screen that called this method, whichever of the two paths was taken.
            currentActivity?.finish()
        }.onFailure { it.printStackTrace() }
    }

    /**
     * 获取RN环境的初始化参数
     */
    @ReactMethod
    fun getRnInitParams(promise: Promise) {
        // Resolves with the login activity's initialProps converted to a map. It rejects with code
        // -1 when the login activity is gone or its props are null. setRegionType sets those props
        // to null, so calls made after it reject.
        if (RnLoginActivity.activity != null && RnLoginActivity.activity!!.get() != null) {
            val bundle = RnLoginActivity.activity?.get()?.initialProps
            if (bundle != null) {
                val map: MutableMap<String, Any> = mutableMapOf()
                for (key in bundle.keySet()) {
                    // Bundle.get reads values of any type. Null values are skipped because the
                    // target map does not accept null.
                    val value = bundle.get(key)
                    if (value != null) {
                        map[key] = value
                    }
                }
                val writableMap = Arguments.makeNativeMap(map)
                promise.resolve(writableMap)
                return
            }
        }
        promise.reject("-1", "unexist")
    }

    @ReactMethod
    fun showToast(msg: String) {
        // The toast uses the application context, so it needs no current activity.
        Toast.makeText(reactApplicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    /** RN环境切换到 stg 环境 */
    @ReactMethod
    fun exchangeToStg() {
        // Delegates entirely to ToolBoxService; nothing is returned to JS.
        ToolBoxService.showAndRemember()
    }

    /**
     * 跳转外部网页
     */
    @ReactMethod
    fun openWebPage(
        url: String,
        aTitle: String?,
        aWebViewPostDataMapData: ReadableMap?,
        promise: Promise,
    ) {
        // Uses the login activity when it is alive, so the web page stacks on top of it. Otherwise
        // it uses the application context, which is why NEW_TASK is added below.
        val context = if (RnLoginActivity.activity != null && RnLoginActivity.activity?.get() != null) {
            RnLoginActivity.activity?.get()!!
        } else {
            IPCamApplication.getContext()
        }
        Intent(context, DHWebActivity::class.java).apply {
            // Building the post data has its own try, so a map that fails to convert only drops
            // the WebViewPostData extra; the page still opens with its url and title.
            kotlin.runCatching {
                // toHashMap yields plain Kotlin values. Each entry goes into a JSONObject, which
                // is passed through JsonUtils.generatePostDataDefault before being stored as an
                // extra.
                aWebViewPostDataMapData?.toHashMap()?.run {
                    val jsonObj = JSONObject().apply {
                        this@run.forEach {
                            put(it.key, it.value)
                        }
                    }
                    val webViewPostData = JsonUtils.generatePostDataDefault(jsonObj)
                    putExtra("..WebViewPostData", webViewPostData)
                }
            }.onFailure { it.printStackTrace() }
            putExtra("..url", url)
            aTitle?.let {
                putExtra("..title", it)
            }
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(this)
        }
        // Resolves null once startActivity has returned. The promise carries nothing back from the
        // web page.
        promise.resolve(null)
    }

    /**
     * 根据路由地址跳转原生页面
     */
    @ReactMethod
    fun routeAction(route: String, extra: String, promise: Promise) {
        // Every branch below either rejects through rnReject and returns, or falls through to the
        // single resolve at the end. Keep that shape when adding routes so that the promise is
        // settled exactly once.
        Logger.debug(
            name,
            "getDeviceList route=$route, extra=$extra"
        )

        /**
         *如果识别到系统级别的路由，直接进行相应跳转
         * 以 privarex.routes 开头代表是客户端相关拦截
         */
        val startsPrefix = "privarex.routes"
        // Compared in lowercase on both sides, so "Privarex.Routes/..." passes the same as
        // "privarex.routes/...".
        if (!route.lowercase(Locale.ROOT).startsWith(startsPrefix.lowercase(Locale.ROOT))) {
            rnReject(promise, "Route Error: not startsWith $startsPrefix")
            return
        }

        /**
         *live/play 相关路由处理
         */
        if (route.lowercase(Locale.ROOT).contains("live/preview")) {
            // extra is the JSON string sent by JS. Its deviceId, channelNo, action and startTime
            // fields drive the camera lookup and the choice of player.
            val routeLiveExtraData = Gson().fromJson(extra, RouteLiveExtraData::class.java)
            // 校验deviceId
            if (routeLiveExtraData.deviceId.isEmpty()) {
                rnReject(promise, "Route Error: deviceId isEmpty")
                return
            }
            // The camera must already be in DeviceListManager's in-memory list. An id that is not
            // loaded there is rejected; it is not fetched.
            val cameraInfo = DeviceListManager.getInstance().findCamera(
                routeLiveExtraData.deviceId,
                routeLiveExtraData.channelNo
            )
            // 校验 设备信息的可获取性
            if (cameraInfo == null) {
                rnReject(promise, "Route Error: not find cameraInfo")
                return
            }
            // action selects the player and is compared case-sensitively. Only "Ptz" and
            // "Playback" have dedicated views; any other value opens plain live view. For example,
            // {"deviceId":"a","action":"playback"} opens live view.
            when (routeLiveExtraData.action) {
                "Ptz" -> {
                    cameraInfo.goToPlayWithAIPtz(currentActivity)
                }
                "Playback" -> {
                    cameraInfo.goToPlayWithAIPlayback(
                        currentActivity,
                        routeLiveExtraData.startTime
                    )
                }
                else -> {
                    cameraInfo.goToPlay(currentActivity)
                }
            }
        }
        /**
         *event/playback 相关路由处理
         */
        else if (route.lowercase(Locale.ROOT).contains("event/playback")) {
            // Same validation as the live branch: deviceId must be non-empty, and a camera must be
            // found for deviceId and channelNo.
            val routeEventExtraData = Gson().fromJson(extra, RouteEventExtraData::class.java)
            if (routeEventExtraData.deviceId.isEmpty()) {
                rnReject(promise, "Route Error: deviceId isEmpty")
                return
            }
            val cameraInfo = DeviceListManager.getInstance().findCamera(
                routeEventExtraData.deviceId,
                routeEventExtraData.channelNo
            )
            if (cameraInfo == null) {
                rnReject(promise, "Route Error: not find cameraInfo")
                return
            }
            // 如果是路由到event的detail页的
            if (routeEventExtraData.isImageEvent()) {
                Intent(currentActivity, MessageDetailImageActivity::class.java).apply {
                    putExtra(".path", routeEventExtraData.eventThumbnail)
                    // The image page takes its source id and channel number from the camera that
                    // was found. The video page below takes channel number and channel id from the
                    // route extra instead.
                    putExtra(".src", cameraInfo.srcId)
                    putExtra(".CHANNEL_NO", cameraInfo.channelNo)
                    putExtra(
                        ".starttime",
                        routeEventExtraData.startTime
                    )
                    putExtra(
                        ".endtime",
                        routeEventExtraData.endTime
                    )
                    putExtra(".region", routeEventExtraData.downloadServer)
                    currentActivity?.startActivity(this)
                }
            } else {
                Intent(currentActivity, MessageDetailActivity::class.java).apply {
                    putExtra(".src", cameraInfo.srcId)
                    putExtra(".CHANNEL_NO", routeEventExtraData.channelNo)
                    putExtra(".CHANNEL_ID", routeEventExtraData.channelId)
                    putExtra(
                        ".starttime",
                        routeEventExtraData.startTime
                    )
                    putExtra(
                        ".endtime",
                        routeEventExtraData.endTime
                    )
                    putExtra(".region", routeEventExtraData.downloadServer)
                    putExtra(".thumbnail", routeEventExtraData.eventThumbnail)
                    // extraField is forwarded unchanged under this key.
                    putExtra(".AI_EVENT_TAPE_LIST", routeEventExtraData.extraField)
                    currentActivity?.startActivity(this)
                }
            }
        }
        /**
         *web/aiservice 相关路由处理
         */
        else if (route.lowercase(Locale.ROOT).contains("web/aiservice")) {
            // The AI page needs no device lookup or validation; JumpUitl builds the intent with
            // null as its second argument.
            currentActivity?.startActivity(JumpUitl.createAIPageIntent(currentActivity, null))
        }
        else {
            // Any privarex.routes route outside the three handled paths ends here, for example
            // privarex.routes/settings.
            rnReject(promise, "Route Error: path not implemented")
            return
        }
        // Reached only by a handled route. Resolving means the navigation was issued, not that the
        // screen opened.
        promise.resolve(null)
    }

    /**
     * Logs at debug level and rejects with code -1. Every routeAction failure uses this code, so
     * JS can tell them apart only by the message text.
     */
    private fun rnReject(promise: Promise, message: String) {
        Logger.debug(name, message)
        promise.reject("-1", message)
    }

    /**
     * 保存 RN 登录返回的用户信息
     */
    @ReactMethod
    @Throws(JSONException::class)
    fun saveUserInfo(loginInfo: String) {
        // loginInfo is parsed twice: once by Gson into CloudLoginResult, and once as a JSONObject
        // to read idp and idpValue directly.
        Logger.debug(TAG, "saveUserInfo")
        val result = GsonUtils.fromJson(loginInfo, CloudLoginResult::class.java) as CloudLoginResult
        val jsonObject = JSONObject(loginInfo)
        var idp: String? = null
        var idpValue: String? = null
        // getString throws when the key is missing. The empty catch leaves the value null, and a
        // null idp later makes processLoginResult leave idpThird untouched.
        try {
            idpValue = jsonObject.getString("idpValue")
        } catch (e: Throwable) {
        }
        try {
            idp = jsonObject.getString("idp")
        } catch (e: Throwable) {
        }
        // This is a phone login only when idp is exactly "phone". A null or missing idp gives
        // false, so the result's email becomes the account.
        val isPhoneLogin = try {
            "phone".equals(idp, ignoreCase = false)
        } catch (e: Throwable) {
            false
        }
        val account = if (isPhoneLogin) result.mobile else result.email
        // account!! throws NullPointerException when the chosen field is null, for example a phone
        // login whose response has no mobile. The password is passed as empty and the token comes
        // from the result.
        processLoginResult(result, account!!, "", result.token, idp, idpValue, isPhoneLogin)
        val code = result.code
        Logger.debug(
            TAG,
            String.format(
                "LoginWithPasswordTask, ret=[%s], account=[%s], des=[%s]",
                result.code, result.username, result.description
            )
        )
        // Code 0 marks the cloud login as successful and saves CloudManager's account info
        // locally. Any other code sets ASCManager.Cloud_Status to 2.
        if (code == 0) {
            ASCManager.loginSuccess()
            ASCManager.save2Local(IPCamApplication.getContext(), CloudManager.getInstance().accountInfo)
        } else {
            ASCManager.Cloud_Status = 2
        }
    }

    /**
     * Does nothing for a null result or a non-zero code. On success it stores the token and
     * unified id in the Privarex config, writes the identity provider fields to preferences, and
     * rebuilds CloudManager's account info from the result.
     */
    private fun processLoginResult(
        result: CloudLoginResult?,
        account: String,
        password: String,
        token: String?,
        idp: String?,
        idpValue: String?,
        isPhoneLogin: Boolean,
    ) {
        if (result != null) {
            Logger.debug(
                "Session",
                String.format(
                    "loginT account=[%s], result code=[%s], error=[%s]",
                    account, result.code, result.error
                )
            )
            if (result.code == 0) {
                // An empty token argument falls back to result.token. saveUserInfo passes
                // result.token itself, so in that call both values are the same.
                Privarex.getInstance().setConfig("token", if (TextUtils.isEmpty(token)) result.token else token)
                Privarex.getInstance().setConfig("unified_id", result.unifiedId)
                val editor = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                editor.putString("idp", idp)
                editor.putString("idpValue", idpValue)
                // The caller's idp, idpValue and isPhoneLogin are committed first. The two blocks
                // below can then overwrite them with values taken from the result itself.
                editor.putBoolean("isPhoneLogin", isPhoneLogin).commit()
                // 手机号中不含 @ 时以手机号作为登录标识
                if (result.mobile != null && result.mobile.length > 0) {
                    if (!result.mobile.contains("@")) {
                        editor.putString("idp", "mobile")
                        editor.putString("idpValue", result.mobile)
                        editor.putBoolean("isPhoneLogin", true).commit()
                    }
                }
                // 非占位邮箱时以邮箱作为登录标识
                if (result.email != null && result.email.length > 0) {
                    if (!result.email.contains("@empty.com")) {
                        editor.putString("idp", "email")
                        editor.putString("idpValue", result.email)
                        editor.putBoolean("isPhoneLogin", false).commit()
                    }
                }
                // USER_PROFILE2 keeps idpThird only for an idp other than email or phone. Email or
                // phone removes it, and a null idp leaves whatever value was already stored.
                val profileEditor = EncryptPreference.getInstance(IPCamApplication.getContext(), "USER_PROFILE2")
                if (idp != null) {
                    if (idp != "email" && idp != "phone") {
                        profileEditor.putString("idpThird", idp).commit()
                    } else {
                        profileEditor.remove("idpThird").commit()
                    }
                }
                // Account info is reset before parse so that fields from a previous account do not
                // carry over. When account is empty, the result's email is used as the account
                // name.
                CloudManager.getInstance().resetAccountInfo()
                val accountInfo = CloudManager.getInstance().accountInfo
                accountInfo.parse(result, if (TextUtils.isEmpty(account)) result.email else account, password)
                Logger.info("Session", "processLoginResult:$accountInfo")
                // A non-empty explicit token overrides whatever parse set.
                if (!TextUtils.isEmpty(token)) {
                    accountInfo.token = token
                }
            }
        }
    }

    /**
     * 获取当前登录用户信息(同步方法)
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLoginLocalUserSync(): String {
        // isBlockingSynchronousMethod makes the JS call wait for this return value, so the method
        // must stay cheap. It returns a JSON string rather than a map.
        val map: MutableMap<String, Any> = mutableMapOf()
        CloudManager.getInstance().accountInfo?.let { nnUser ->
            map["email"] = nnUser.email
            map["phone"] = nnUser.phoneNumber
            map["token"] = nnUser.token
            map["uid"] = nnUser.uid
        }
        return GsonUtils.toJson(map)
    }

    /**
     * 获取当前登录用户信息(异步方法)
     */
    @ReactMethod
    fun getLoginLocalUser(promise: Promise) {
        // Returns the same four fields as the synchronous variant, but resolved as a native map.
        // Keep both in step when adding fields.
        val map: MutableMap<String, Any> = mutableMapOf()
        CloudManager.getInstance().accountInfo?.let { nnUser ->
            map["email"] = nnUser.email
            map["phone"] = nnUser.phoneNumber
            map["token"] = nnUser.token
            map["uid"] = nnUser.uid
        }
        promise.resolve(Arguments.makeNativeMap(map))
    }

    /**
     * 获取是否有AI服务套餐
     */
    @ReactMethod
    fun hasAiServicePackage(promise: Promise) {
        // Resolves {hasAiServicePackage: value} with whatever ServicePackageManager reports at the
        // moment of the call.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["hasAiServicePackage"] = ServicePackageManager.hasAiServicePackage()
        val writableMap = Arguments.makeNativeMap(map)
        promise.resolve(writableMap)
        ServicePackageManager.hasAiServicePackage()
    }

    /**
     * 邮箱、手机绑定
     */
    @ReactMethod
    fun mobileOrEmailBind(accountType: String, accountValue: String) {
        // All updates run on the UI thread. An accountType other than "email" or "phone" changes
        // no account fields, but it is still written as idp together with the value to
        // AccountConfig, and the account is saved.
        UiThreadUtil.runOnUiThread {
            val accountInfo = CloudManager.getInstance().accountInfo
            if ("email" == accountType) {
                accountInfo.email = accountValue
                accountInfo.userName = accountValue
                accountInfo.account = accountValue
            } else if ("phone" == accountType) {
                accountInfo.phoneNumber = accountValue
                accountInfo.userName = accountValue
                accountInfo.account = accountValue
            }
            EncryptPreference.getInstance(
                IPCamApplication.getContext(), "AccountConfig"
            ).apply {
                putString("idpValue", accountValue)
                putString("idp", accountType)
            }.commit()
            // Reads the account from CloudManager after the fields above have been set.
            JsonUtils.putValue("username", CloudManager.getInstance().account)
            ASCManager.save2Local(IPCamApplication.getContext(), accountInfo)
        }
    }

    /**
     * 获取用户配置的语言
     */
    @ReactMethod
    fun getLocale(promise: Promise) {
        val map: MutableMap<String, Any?> = mutableMapOf()
        // Falls back to the device default when the chosen language has no locale. Locale.toString
        // gives forms such as "en_US" or "zh_CN".
        val locale = LanguageManager.getInstance().getCurrentModel().locale
        map["lang"] = (locale ?: Locale.getDefault()).toString()
        val writableMap = Arguments.makeNativeMap(map)
        promise.resolve(writableMap)
    }

    /**
     * 切换注册账号的地区
     */
    @ReactMethod
    fun setRegionType(data: ReadableMap, promise: Promise) {
        // getString returns null for a missing key, and toString turns that into the text "null".
        // Missing fields therefore pass through as that string rather than failing here.
        val twoCode = data.getString("twoCode").toString()
        val phoneCode = data.getString("phoneCode").toString()
        val name = data.getString("lo").toString()
        val enName = data.getString("en").toString()
        val cnName = data.getString("cn").toString()
        val countryData = CountryData(
            twoCode, phoneCode, hashMapOf("lo" to name, "en" to enName, "cn" to cnName)
        )
        // The whole map is also stored as JSON under rn_locale_info. It is committed before the
        // coroutine starts, so it stays stored even if the country update later fails.
        val localeInfoJson = data.toHashMap().parseToJson()
        EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "GeneralInfo"
        ).apply {
            putString("rn_locale_info", localeInfoJson)
        }.commit()
        // Runs on GlobalScope's default dispatcher. Any exception thrown inside goes to the
        // handler and rejects the promise with code -1 and the exception message.
        GlobalScope.launch(CoroutineExceptionHandler { _, e -> promise.reject("-1", e.message, e) }) {
            AppCountryManager.setCountry(countryData)
            // phoneCode must parse as an Int, for example "86"; otherwise toInt throws and the
            // promise rejects.
            val model = CountryModel(cnName, phoneCode.toInt(), twoCode)
            CountryManager.getInstance().setCurrentModel(model)
            // Clears the login page's initial props, so getRnInitParams rejects afterwards instead
            // of returning the props from before the region change.
            RnLoginActivity.activity?.get()?.initialProps = null
            // Resolves with 1 only after both country managers have been updated.
            promise.resolve(1)
        }
    }

    /**
     * 退出登录
     */
    @ReactMethod
    fun accountLogout() {
        // The URL cache is cleared and the session disconnected synchronously, then push is
        // unregistered. The rest of the teardown in p2pLogout runs only when the unregister
        // callback fires.
        UrlCachePresenter.deleteCache()
        CLXSessionConsole.disconnect()
        UPNSManager.unregister(IPCamApplication.getContext(), object : CLCallback<UpnsRequestResult> {
            // The result is ignored: p2pLogout runs whenever this callback is invoked, whatever
            // the result holds.
            override fun onResponse(result: UpnsRequestResult?) {
                //这里主动logout ACS
                p2pLogout()
            }
        })
        // Set right away, so the next closePage sends the user to login even if the unregister
        // callback has not fired yet.
        isAccountLogout = true
    }

    /**
     * 退出登录逻辑
     */
    private fun p2pLogout() {
        // Runs on ExecutorHolder's executor. The steps run in order, and an Exception stops the
        // remaining steps of the try, but AdsManager.setResult(null) in finally runs in every
        // case.
        ExecutorHolder.getInstance().execute {
            try {
                // Runs only when AppSetting.oemLocation is set. The call passes the device id and
                // fixed arguments, with a null callback.
                if (AppSetting.oemLocation) {
                    @Suppress("DEPRECATION") Privarex.getInstance().subscribeAll<UpnsRequestResult>(
                        "", "",
                        AppUtils.getDeviceId(IPCamApplication.getContext()), 2,
                        "com.example.aws", true, null
                    )
                }
                // Local login data is cleared first, then the push and cloud managers log out and
                // the device list is released.
                clearLoginCache()
                UPNSManager.logout()
                ASCManager.logout()
                DeviceListManager.getInstance().release()
                // Business builds also log the account out through smbLogout and ignore its
                // response. The account is read after clearLoginCache has run.
                if (AppSetting.IS_BUSINESS_VERSION) {
                    Privarex.getInstance().smbLogout(
                        CloudManager.getInstance().account,
                        object : CLCallback<SMBRequestResult> {
                            override fun onResponse(result: SMBRequestResult?) {
                            }
                        })
                }
            } catch (e: java.lang.Exception) {
                Logger.error("AccountFragment", "AccountFragment#p2pLogout error", e)
            } finally {
                AdsManager.setResult(null)
            }
        }
    }


    private fun clearLoginCache() {
        val editor =
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
        // Resets RateTimestamp to -1 in GeneralInfo. The lines below drop the in-memory password
        // and clear ASCManager's local copy.
        editor.putLong("RateTimestamp", -1)
        editor.commit()

        CloudManager.getInstance().accountInfo.password = null
        ASCManager.clearLocal()
        Logger.info("AccountFragment", "clearCache, editor token null")
    }

    /**
     * 获取某一路设备最近的一张缩略图
     */
    @ReactMethod
    fun getSectionRecentThumbnail(srcId: String, channelId: String, promise: Promise) {
        // Requests the recent thumbnail for one DevicesItem. It resolves with the first device's
        // picUrl when the code is 200 or 0; an error event or any other code rejects with -1.
        val dataManager = Privarex.getInstance().createDeviceData()
        val deviceList = mutableListOf(DevicesItem(srcId, channelId))
        val onResult: (GetSectionRecentThumbnailResult?) -> Unit = {
            if (it != null && (it.code == 200 || it.code == 0)) {
                // Only the first returned device is read, matching the single item in the request.
                val map: MutableMap<String, Any?> = mutableMapOf("picUrl" to it.data.devices[0].picUrl)
                promise.resolve(Arguments.makeNativeMap(map))
            } else {
                promise.reject("-1", "No response received")
            }
        }
        // Page size and isContinue return fixed values. onDataComplete does nothing, so the
        // promise is settled only by a data event or an error event.
        val callback = object : DataCallback<GetSectionRecentThumbnailResult> {
            override fun getPageSize(): Int = 100

            override fun isContinue(): Boolean = true

            override fun onDataChanged(result: GetSectionRecentThumbnailResult?) {
                onResult(result)
            }

            override fun onDataComplete(from: Long, to: Long) {}

            override fun onDataError(code: Int) {
                onResult(null)
            }
        }
        dataManager.getSectionRecentThumbnail(deviceList, callback)
    }

    /** 跳转到设备设置页面 */
    @ReactMethod
    fun skipDeviceSettingPage(deviceId: String?) {
        // Takes the last camera whose srcId matches. A null or unknown id returns silently with no
        // navigation.
        val token = DeviceListManager.getInstance().cameraInfos
            .lastOrNull { it.srcId == deviceId } ?: return
        // Business builds use the device's own token; other builds use the account's cloud token.
        val cloudToken = if (AppSetting.IS_BUSINESS_VERSION) token.token else CloudManager.getInstance().token
        val context = ActivityUtils.getTopActivity()
        // There are three targets. NVR devices get the NVR settings intent. Low-power devices open
        // DHSettingActivity directly with src and channel. All other devices use
        // JumpUitl.createSettingIntent with the chosen token.
        if (token.isNVRDevice()) {
            val intent = JumpUitl.createSettingIntentNvr(
                context, token.srcId, cloudToken
            )
            context.startActivity(intent)
        } else {
            val intent = when {
                token.isLowPower -> {
                    Intent().apply {
                        putExtra(".src", token.srcId)
                        setClass(context, DHSettingActivity::class.java)
                        putExtra(".CHANNEL_NO", token.channelNo)
                    }
                }
                else -> {
                    JumpUitl.createSettingIntent(
                        context, token.srcId, cloudToken, token.channelNo
                    )
                }
            }
            context.startActivity(intent)
        }
    }

    /** 跳转到喂食机喂食计划页面 */
    @ReactMethod
    fun skipPetFeederSetting(deviceId: String?, channelNo: String?, jump: String?) {
        // Falls back to the application context when no activity is on top. All three arguments,
        // including nulls, are passed to JumpUitl unchecked.
        val context = ActivityUtils.getTopActivity()
        ActivityUtils.startActivity(
            JumpUitl.createPetFeederFeedPlanIntent(
                context ?: IPCamApplication.getContext(),
                deviceId,
                channelNo,
                jump
            )
        )
    }

    /** 通过RN带进来的宠物喂食设置 */
    @ReactMethod
    fun getPetFeederSetting(deviceId: String?, promise: Promise) {
        // A local helper so that the missing-device path and the failure path reject with the same
        // message. return rnReject() inside the inline runCatching returns from
        // getPetFeederSetting itself.
        fun rnReject() {
            promise.reject("deviceId为空或出现异常")
        }
        kotlin.runCatching {
            val token = DeviceListManager.getInstance().cameraInfos
                .firstOrNull { it.srcId == deviceId } ?: return rnReject()
            // A missing settingProfile or general yields null, which is still passed to
            // parseToJson and resolved rather than rejected.
            val petFeeder = token.settingProfile?.general?.feedingSchedules_v2
            val feedingSchedules = petFeeder.parseToJson()
            promise.resolve(feedingSchedules)
        }.onFailure {
            it.printStackTrace()
            rnReject()
        }
    }

    /**
     * 获取设备列表
     */
    @ReactMethod
    fun getDeviceList(promise: Promise) {
        Logger.debug(name, "getDeviceList")
        // Produces one map per cameraInfos entry, in list order.
        val deviceList: List<Map<String, Any>> = DeviceListManager.getInstance().cameraInfos
            .map {
                val deviceState = it.convertCurrentState()
                // A device counts as online if its own flag says so or its converted state is
                // ONLINE or SLEEP, so sleeping devices are reported as online.
                val onlineState = it.isOnline || deviceState == DeviceState.ONLINE || deviceState == DeviceState.SLEEP
                mapOf<String, Any>(
                    "deviceId" to it.srcId,
                    "channelNo" to it.channelNo,
                    "channelId" to it.channelId,
                    "name" to it.name,
                    "sharedCameraToken" to it.sharedCameraToken,
                    "onlineState" to onlineState,
                    "region" to it.region,
                    "isDoorbell" to it.isDoorbell,
                    "isPetFeeder" to it.isPetFeeder2,
                    "isLowPower" to it.isLowPower,
                    "deviceType" to it.deviceType,
                )
            }
        val list = Arguments.makeNativeArray(deviceList)
        promise.resolve(list)
    }

    /**
     * 获取事件类型信息
     */
    @ReactMethod
    fun getEventTypeInfo(promise: Promise) {
        try {
            val array = EventTypeRes.values().map { type ->
                mapOf(
                    "type" to type.type,
                    "messageIcon" to type.messageIcon,
                    "messageIconURI" to "android.resource://${reactApplicationContext.packageName}/${type.messageIcon}",
                    "messageRes" to reactApplicationContext.resources.getString(type.messageRes)
                )
            }
            promise.resolve(Arguments.makeNativeArray(array))
        } catch (e: Exception) {
            promise.reject(name, "Failed to get event type info", e)
        }
    }

    /**
     * 跳转到 SOS 服务的 H5 页面
     */
    @ReactMethod
    fun skipNoonlightPurchase(deviceId: String?) {
        // Acts on each type whose id equals the SOS id. When gotoH5ServicePage is null nothing
        // opens, and exceptions are printed rather than thrown.
        for (type in ServicePackageType.entries) {
            if (type.id == ServicePackageType.SOS.id) {
                try {
                    type.gotoH5ServicePage?.invoke(ActivityUtils.getTopActivity(), deviceId ?: "", 7)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    @ReactMethod
    fun skipNoonlightPurchaseQA(deviceId: String?) {
        // Opens the SOS QA URL using the default entryId of 7.
        openH5ServicePage(URLConstant.URL_SOS_QA, deviceId)
    }

    private fun openH5ServicePage(url: String?, deviceId: String?, entryId: Int = 7) {
        try {
            val context: Context = ActivityUtils.getTopActivity() ?: IPCamApplication.getContext()
            val intent = Intent(context, DHWebActivity::class.java)
            val jsonObj = JSONObject()
            try {
                jsonObj.put("deviceId", deviceId ?: "")
                // The post data carries deviceId, which is empty when null, and carries entryId
                // only when it is non-zero. A failure here drops only the WebViewPostData extra.
                if (entryId != 0) {
                    jsonObj.put("entryId", entryId)
                }
                intent.putExtra("..WebViewPostData", JsonUtils.generatePostDataDefault(jsonObj))
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            intent.putExtra("..url", url)
            intent.putExtra(".src", deviceId)
            // NEW_TASK is added only when falling back to the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any failure, including the activity start, is caught and printed; callers get no
            // signal.
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 获取云录制套餐信息
     */
    @ReactMethod
    fun getCloudServicePackageDetail(deviceId: String?, promise: Promise) {
        // Takes the first camera with the id and that camera's first Cloud-type service. With no
        // cloud service the promise resolves an empty map; only an unknown deviceId rejects.
        DeviceListManager.getInstance().cameraInfos.firstOrNull { it.srcId == deviceId }
            ?.let { device ->
                val map = HashMap<String, Any?>()
                val service = ServicePackageManager.getServicePackageList(device)
                    .firstOrNull { it.packageType == ServicePackageType.Cloud }
                service?.let {
                    map["start"] = it.startTime
                    map["end"] = it.endTime
                }
                promise.resolve(Arguments.makeNativeMap(map))
            } ?: promise.reject("deviceId not found")
    }

    companion object {
        val bidProtocolVersion = 1
        /**
         * javaClass inside the companion object refers to the companion's class, so TAG holds that
         * class's name, which ends in $Companion.
         */
        val TAG: String = javaClass.name
    }
}
