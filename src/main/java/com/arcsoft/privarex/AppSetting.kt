/*
 * Holds the app's process-wide configuration as one Kotlin object: per-OEM keys and secrets,
 * feature flags, timing constants, and the domestic-versus-abroad environment choice that many
 * getters branch on. init() resolves that choice at startup from stored preferences, an older disk
 * cache, the saved account's clientId or the current country, in that order. The useDomesticConfig
 * setter resets the environment-dependent flags and persists the value on every assignment.
 * switchZone() tears services down, flips the environment, re-initialises the SDK and services,
 * and then announces the new value through zoneChangeEvent.
 */
package com.arcsoft.privarex

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import cloud.CloudManager
import com.arcsoft.closeli.AppCountryManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.privarex.dhmain2.person.AppConfigManager
import com.arcsoft.privarex.splash.SplashAdsPresenter
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.privarex.upns.UPNSManager
import com.arcsoft.privarex.utils.Constant
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.GlobalCoroutineExceptionHandler
import com.blankj.utilcode.util.CacheDiskStaticUtils
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.AccountInfo
import com.v2.clhttpclient.api.model.UpnsRequestResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.dns.CLDNS
import com.v3.httpclient.CLHttpClientManager
import decoder.ImageDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import platform.PlatformConfigManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every member is reached statically. Property initializers run in textual order the first time
 * the object is touched, and configPrefs waits for first use because it is lazy.
 */
object AppSetting {
    /** How often (ms) the device list fetches each camera's preview picture. */
    @JvmStatic
    var getPreviewInternal: Long = 60000



    /**
     * Always the inverse of useDomesticConfig, so it changes as soon as switchZone or init assigns
     * that property.
     */
    val useAbroadConfig: Boolean
        get() = !useDomesticConfig


    /**
     * 是否是appstore上上传包的用户
     */
    @Volatile
    var IS_FOR_UPLOAD_APPSTORE = true


    /**
     * 是否显示地区 ,（保留不做修改 全局)
     */
    fun getOemLocation():Boolean{
        // The when has no else branch, so it covers every OEM value. Only IPCGlobal follows the
        // runtime environment; the other two OEMs always return false.
        return when (Constant.oem) {
            OEM.IPC, OEM.IPCInternational -> false
            OEM.IPCGlobal -> useDomesticConfig
        }
    }

    /** getOemLocation() as the Kotlin callers read it. */
    val oemLocation: Boolean
        @JvmName("oemLocation") get() = getOemLocation()



    /**
     * Like getProductKey, the result depends only on Constant.oem and not on useDomesticConfig.
     */
    fun getQrKey():String{
        return when (Constant.oem) {
            OEM.IPC, OEM.IPCInternational -> "YOUR_QR_KEY"
            OEM.IPCGlobal -> ""
        }
    }

    fun getProductKey(): String? {
        return when (Constant.oem) {
            OEM.IPC, OEM.IPCInternational -> "YOUR_PRODUCT_KEY"
            OEM.IPCGlobal -> ""
        }
    }

    /**
     * Read by getSecret only for the IPC and IPCInternational OEMs; set through setSecret from
     * initSecret or initSecretAsync.
     */
    private var Secret: String? = null

    /**
     * IPCGlobal keeps both secrets loaded at once, so switching zones needs no asset read.
     */
    internal var secretDomestic: String? = null

    internal var secretAbroad: String? = null


    /**
     * For IPCGlobal the pick is made on each call from the current useDomesticConfig, so after
     * switchZone the other secret is returned. Before initSecret or initSecretAsync has finished,
     * this returns null.
     */
    fun getSecret(): String? {
        return when (Constant.oem) {
            OEM.IPC, OEM.IPCInternational -> {
                Secret
            }
            OEM.IPCGlobal -> {
                val result = if (useDomesticConfig) {
                    secretDomestic
                } else {
                    secretAbroad
                }
                result
            }
        }
    }

    fun setSecret(str: String?) {
        this.Secret = str
    }


    /**
     * Called from the useDomesticConfig setter whenever true is assigned. It overwrites the
     * support flags, which otherwise keep their declared defaults.
     */
    fun initDomesticConfig() {
        SUPPORT_IPC = true
        SUPPORT_IPC_INTERNATIONAL = false
        SUPPORTTIMEZONE = false
        SUPPORTREGISTERPHONE = true
        SUPPORTRATE = false
        StartFlowSaverTimeOut = 300000
    }

    /**
     * Mirror of initDomesticConfig. The IPC and international support flags are swapped, timezone
     * support is turned on, and phone registration is turned off.
     */
    private fun initAbroadConfig() {
        SUPPORT_IPC = false
        SUPPORT_IPC_INTERNATIONAL = true
        SUPPORTTIMEZONE = true
        SUPPORTREGISTERPHONE = false

        // Rating support is enabled abroad only for OEMs other than IPCGlobal.
        if (Constant.oem == OEM.IPCGlobal) {
            SUPPORTRATE = false
        } else {
            SUPPORTRATE = true
        }

        StartFlowSaverTimeOut = 300000
    }

    /**
     * init single instance after zone change
     */
    internal fun reInitSingleInstance() {
        // Re-registers the device event callback and UPNS after switchZone has re-initialised the
        // SDK. It undoes the unregister and logout done in resetSingleInstance.
        DeviceEventDispatcher.initDeviceEventCallBack()
        UPNSManager.init()
    }

    // 从 assets 中的图片解码出密钥，图片读取失败时返回 null
    internal suspend fun readSecretFromAssets(context: Context, fileName: String): String? =
        suspendCoroutine { continuation ->
            val bitmap = runCatching { context.assets.open(fileName).use { BitmapFactory.decodeStream(it) } }.getOrNull()
            // A missing asset or an undecodable image yields a null bitmap, because runCatching
            // turns open and decode exceptions into null. The coroutine then resumes with null and
            // never reaches ImageDecoder.
            if (bitmap == null) {
                continuation.resume(null)
            } else {
                // The coroutine stays suspended until ImageDecoder invokes onDecoder, which
                // resumes it exactly once with the decoded text.
                ImageDecoder.decode(bitmap, object : ImageDecoder.Callback {
                    override fun onDecoder(decoded: String) {
                        continuation.resume(decoded)
                    }
                })
            }
        }

    /**
     * Clears account-bound singletons before an environment switch. UPNS is unregistered first,
     * while the session is still usable, and then the managers' cached state is dropped.
     */
    internal suspend fun resetSingleInstance() {
        // Add timeout for UPNSManager.unregister
        val unregisterResult = withTimeoutOrNull(5000L) {
            // Suspends until the unregister callback fires. The callback resumes with Unit
            // whatever result it receives, including null.
            suspendCancellableCoroutine<Unit> {
                UPNSManager.unregister(IPCamApplication.getApplication(), object : CLCallback<UpnsRequestResult>{
                    override fun onResponse(rsp: UpnsRequestResult?) {
                        it.resume(Unit)
                    }
                })
            }
        }
        // withTimeoutOrNull returns null only when the 5000 ms limit expires, and the teardown
        // goes on regardless.
        if (unregisterResult == null) {
            Logger.info("AppSetting", "AppSetting#resetSingleInstance- UPNSManager.unregister timeout, continue anyway")
        }
        // Runs after the unregister attempt, whether it completed or timed out.
        UPNSManager.logout()
        DeviceListManager.getInstance().release()
        AppConfigManager.getInstance().clear()
        ThirdAdsConfigManager.instance.reset()
        PlatformConfigManager.getInstance().reset()
        ProductInfoManager.getInstance().reset()
        AdsManager.clear()
    }

    /**
     * 是否有控件控制操作
     */
    var controlOpen: Boolean = false


    /**
     * 判断是否是泛用app
     */
    var IS_BUSINESS_VERSION: Boolean = false


    var apStartIni: String? = null

    /**
     * Encrypted preference store named "GeneralInfo". It holds the persisted environment flag and
     * the saved account model that init() reads.
     */
    private val configPrefs: EncryptPreference by lazy {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
    }

    /**
     * The same key is used both in the encrypted preferences and in the older CacheDiskStaticUtils
     * store, which lets init() migrate the value.
     */
    private const val KEY_USE_DOMESTIC_CONFIG = "KEY_USE_DOMESTIC_CONFIG"

    /**
     * 国家地区，后续唯一判断标识符 真值为国内,假值为国外
     */
    var useDomesticConfig: Boolean = true
        /**
         * The initializer value true does not pass through this setter, so the support flags keep
         * their declared defaults until init() or switchZone assigns the property.
         */
        internal set(value) {
            Logger.info("AppSetting", "[EnvConfig] useDomesticConfig SETTER called, value=$value, previous=${field}")
            field = value
            // Each assignment reapplies the full flag set for the chosen environment, even when
            // the value is unchanged.
            if (field) {
                initDomesticConfig()
            } else {
                initAbroadConfig()
            }
            // commit() writes synchronously. The stored value is therefore on disk before the
            // setter returns, and the next init() for IPCGlobal will find it first.
            configPrefs.putBoolean(KEY_USE_DOMESTIC_CONFIG, value).commit()
            Logger.info("AppSetting", "[EnvConfig] useDomesticConfig saved to EncryptPreference")
        }

    /**
     * Must run before code that reads useDomesticConfig, because until then the support flags hold
     * only their declared defaults. IPC and IPCInternational are fixed to one environment; only
     * IPCGlobal decides at runtime.
     */
    fun init() {
        Logger.info("AppSetting", "[EnvConfig] AppSetting# init START")

        when (Constant.oem) {
            OEM.IPC -> {
                Logger.info("AppSetting", "[EnvConfig] init as IPC, useDomesticConfig=true")
                useDomesticConfig = true
            }
            OEM.IPCInternational -> {
                Logger.info("AppSetting", "[EnvConfig] init as IPCInternational, useDomesticConfig=false")
                useDomesticConfig = false
            }
            OEM.IPCGlobal -> {
                Logger.info("AppSetting", "[EnvConfig] init as IPCGlobal")

                // Stays null unless the stored account's clientId matches one of the two build
                // keys.
                var configFromClientId: Boolean? = null
                val cachedConfig: Boolean?

                // Debug: Check all possible storage locations
                Logger.info("AppSetting", "[EnvConfig] ====== checking local storage ======")
                Logger.info("AppSetting", "[EnvConfig] configPrefs.contains(KEY_USE_DOMESTIC_CONFIG)=${configPrefs.contains(KEY_USE_DOMESTIC_CONFIG)}")
                Logger.info("AppSetting", "[EnvConfig] CacheDiskStaticUtils.get(KEY_USE_DOMESTIC_CONFIG)=${CacheDiskStaticUtils.getString(KEY_USE_DOMESTIC_CONFIG)}")

                // The account model is read here for logging only; the clientId fallback below
                // reads it again.
                val localAccount = configPrefs.getModel(".account_bean", AccountInfo::class.java)
                Logger.info("AppSetting", "[EnvConfig] localAccount=$localAccount")
                Logger.info("AppSetting", "[EnvConfig] localAccount.account=${localAccount?.account}")
                Logger.info("AppSetting", "[EnvConfig] localAccount.token=${localAccount?.token?.let { "<hidden>" }}...")
                Logger.info("AppSetting", "[EnvConfig] localAccount.unifiedId=${localAccount?.unifiedId}")
                Logger.info("AppSetting", "[EnvConfig] localAccount.clientId=${localAccount?.clientId}")
                Logger.info("AppSetting", "[EnvConfig] BuildConfig.Key_domestic=${BuildConfig.Key_domestic}")
                Logger.info("AppSetting", "[EnvConfig] BuildConfig.Key_abroad=${BuildConfig.Key_abroad}")
                Logger.info("AppSetting", "[EnvConfig] ====== local storage check END ======")

                // Migrate from CacheDiskStaticUtils to EncryptPreference
                if (configPrefs.contains(KEY_USE_DOMESTIC_CONFIG)) {
                    // The default of true is never used, because contains() was checked just
                    // before this call.
                    cachedConfig = configPrefs.getBoolean(KEY_USE_DOMESTIC_CONFIG, true)
                    Logger.info("AppSetting", "[EnvConfig] cachedConfig from EncryptPreference=$cachedConfig")
                } else {
                    // Try to read from old storage and migrate
                    val oldCache = CacheDiskStaticUtils.getString(KEY_USE_DOMESTIC_CONFIG)
                    // Example: if the old cache holds "false", toBooleanStrictOrNull gives false,
                    // which is written to the encrypted preferences and returned. The final choice
                    // is then abroad, and later starts take the branch above. A value such as
                    // "yes" or "TRUE" parses to null, so nothing is migrated.
                    cachedConfig = if (oldCache != null) {
                        // toBooleanStrictOrNull accepts only the exact strings "true" and "false",
                        // so any other spelling gives null.
                        val oldValue = oldCache.toBooleanStrictOrNull()
                        if (oldValue != null) {
                            Logger.info("AppSetting", "[EnvConfig] cachedConfig from CacheDisk=$oldValue, migrating to EncryptPreference")
                            configPrefs.putBoolean(KEY_USE_DOMESTIC_CONFIG, oldValue).commit()
                            oldValue
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                Logger.info("AppSetting", "[EnvConfig] cachedConfig=$cachedConfig")


                // The clientId check runs only when neither store held a value. Whichever key
                // matches is persisted, so it also takes this path only once.
                if (cachedConfig == null) {
                    Logger.warn("AppSetting", "[EnvConfig] WARNING: cachedConfig is null, fallback to clientId (may be inaccurate)")
                    val localAccountBean = configPrefs.getModel(".account_bean", AccountInfo::class.java)
                    val clientId = localAccountBean?.clientId
                    Logger.info("AppSetting", "[EnvConfig] clientId=$clientId")
                    when {
                        // TextUtils.isEmpty rules out null and empty clientIds before the
                        // case-insensitive comparison with the build keys. The domestic key is
                        // tested first.
                        !TextUtils.isEmpty(clientId) && clientId.equals(BuildConfig.Key_domestic, ignoreCase = true) -> {
                            Logger.info("AppSetting", "[EnvConfig] clientId matches Key_domestic, configFromClientId=true")
                            configFromClientId = true
                            // Migrate to EncryptPreference
                            configPrefs.putBoolean(KEY_USE_DOMESTIC_CONFIG, true).commit()
                            Logger.info("AppSetting", "[EnvConfig] migrated clientId-based config to EncryptPreference")
                        }
                        !TextUtils.isEmpty(clientId) && clientId.equals(BuildConfig.Key_abroad, ignoreCase = true) -> {
                            Logger.info("AppSetting", "[EnvConfig] clientId matches Key_abroad, configFromClientId=false")
                            configFromClientId = false
                            // Migrate to EncryptPreference
                            configPrefs.putBoolean(KEY_USE_DOMESTIC_CONFIG, false).commit()
                            Logger.info("AppSetting", "[EnvConfig] migrated clientId-based config to EncryptPreference")
                        }
                        else -> {
                            Logger.warn("AppSetting", "[EnvConfig] clientId not match any key or empty, configFromClientId=null")
                        }
                    }
                } else {
                    Logger.info("AppSetting", "[EnvConfig] use cached config, skip clientId check")
                }

                // Computed in every case, but used only when neither the cached value nor the
                // clientId produced a decision.
                val isDomestic = AppCountryManager.currentCountry.district.equals("CN", ignoreCase = true)
                Logger.info("AppSetting", "[EnvConfig] isDomestic=$isDomestic, currentCountry=${AppCountryManager.currentCountry}")

                // Priority: 1)cachedConfig; 2)clientId match; 3) country fallback
                val finalConfig = when {
                    // Example: with cachedConfig null, a clientId matching Key_abroad and the
                    // country "CN", the result is false, because the clientId outranks the
                    // country.
                    cachedConfig != null -> cachedConfig
                    configFromClientId != null -> configFromClientId
                    else -> isDomestic // fallback to country
                }
                Logger.info("AppSetting", "[EnvConfig] ========================================")
                Logger.info("AppSetting", "[EnvConfig] FINAL DECISION: useDomesticConfig=$finalConfig")
                Logger.info("AppSetting", "[EnvConfig]   - from cachedConfig: $cachedConfig")
                Logger.info("AppSetting", "[EnvConfig]   - from clientId: $configFromClientId")
                Logger.info("AppSetting", "[EnvConfig]   - from country: $isDomestic")
                Logger.info("AppSetting", "[EnvConfig]   - productKey will be: ")
                Logger.info("AppSetting", "[EnvConfig] ========================================")
                // Assigning through the setter applies the matching flag set and persists the
                // decision, even when it came from the country fallback.
                useDomesticConfig = finalConfig
            }
        }

        Logger.info("AppSetting", "[EnvConfig] AppSetting# init END, useDomesticConfig=$useDomesticConfig")
    }


    val idleTime: Int
     get() {
        // The value follows the current environment, so it changes right after a zone switch.
        return if (useDomesticConfig) 5 else 15
    }


    /**
     * Separate from getPreviewInternal and GetPreviewReguralInternal. This is a mutable Int, while
     * the others are a Long and an Int constant.
     */
    var GetPreviewInternal: Int = 15000


    /**
     * 控制批量解绑要延迟几分钟弹出定时界面
     * 备注：（暂无使用）
     */
    var StartFlowSaverTimeOut: Int = 300000


    /**
     * 设备支持 745服务
     */
    var SUPPORT_IPC: Boolean = false //国内

    /**
     * 设备支持 国际版8001服务
     */
    var SUPPORT_IPC_INTERNATIONAL: Boolean = false

    var SUPPORTTIMEZONE: Boolean = true

    var SUPPORTRATE: Boolean = false

    var SUPPORTREGISTERPHONE: Boolean = false

    /**
     * 受邀分享设备   是否支持开门铃功能
     */
    var USE_TK_DOOR_BELL: Boolean = ("brandone.vendorone.example".equals(
        "com.mainbrand.aws",
        ignoreCase = true
    ) || "brandone.vendorone.example.en".equals("com.mainbrand.aws", ignoreCase = true))


    /**
     * Like the other brand flags here, the starting value compares two fixed string literals
     * case-insensitively, so it is the same on every run. Being a var, it can still be reassigned.
     */
    var USE_FFVIDEO: Boolean = ("com.brandtwo.ali".equals(
        "com.mainbrand.aws",
        ignoreCase = true
    ) || "com.brandtwo.aws".equals("com.mainbrand.aws", ignoreCase = true))


    var USE_JUHUIYAN: Boolean = "com.brandthree.cn".equals(
        "com.mainbrand.aws",
        ignoreCase = true
    )

    /**
     * Compares fixed literals the same way as the brand flags, so it returns the same result on
     * every call.
     */
    fun isAppZiicam(): Boolean {
        return ("com.brandeight.ali".equals(
            "com.mainbrand.aws",
            ignoreCase = true
        ) || "com.brandeight.aws".equals("com.mainbrand.aws", ignoreCase = true))
    }

    var USE_TAISMART_GLOBAL: Boolean = "com.brandfour.global".equals(
        "com.mainbrand.aws",
        ignoreCase = true
    )


    var USE_HEIMLINK: Boolean = "com.vendorfive.brandfive".equals(
        "com.mainbrand.aws",
        ignoreCase = true
    )

    fun isNoorioIn(): Boolean {
        return "com.brandnine.app".equals(
            "com.mainbrand.aws",
            ignoreCase = true
        )
    }

    /**
     * True if either of the two literal identifiers equals the compared one, ignoring case.
     */
    var IS_APP_SECUSCCLOUD: Boolean =("com.brandsix.aws".equals("com.mainbrand.aws", ignoreCase = true ) || "com.brandseven.aws".equals("com.mainbrand.aws", ignoreCase = true ))


    /**
     * 是否使用获取SD卡信息锁
     */
    var IS_REQUESTING_SDCARDINFO: Boolean = false

    /**
     *  是否播放时间倍数 用于组合多个设备播放的时候，时间可以做缓存 例如11:57:05 ->下一个 11:57:15 -的时间点传值为1，以此类推
     */
    var EVENT_PLAY_TIME_CACHE: Int = 0


    /**
     * 获取实时视频的时间,单位毫秒
     */
    @JvmField
    val GetPreviewReguralInternal: Int = 15000


    /**
     * 停止心跳的超时时间
     */
    @JvmField
    val ChangeGetPreviewInternalTimeOut: Int = 30 * 60 * 1000


    var decodeModeIni: Int = 0


    /**
     * 长期获取视频的时间,单位毫秒
     */
    const val GetPreviewLongInternal: Int = 30 * 1000 * 2


    /**
     * 门铃开关设置的超时时间,单位毫秒
     */
    const val DoorbellEnableSettingTimeout: Long = 120000L


    /**
     * 蓝牙配网设备获取的间隔时长 单位毫秒
     */
    var TIME_BLE_PKG: Long = 200L

    /**
     * OutputNotificationToFile 是否将推送数据保存到文件 默认false
     */
    const val OutputNotificationToFile: Boolean = false


    /**
     * 有通知后是否收到设备连接状态通于后，获取一次设置
     */
    var RecvNotification: Boolean = true

    /**
     * 是否需要收集 播放视屏 过程中的相关数据并上传到服务器
     */
    var collectIFrameNetCheck: Boolean = false


    /**
     * 当前实时预览的设备ID
     */
    var LiveViewDeviceID: String? = null


    private const val Channel_720p: Long = 2

    /**
     * A compile-time constant equal to Channel_720p, which is 2.
     */
    const val ChannelId: Long = Channel_720p

    /**
     * app store 账号列表
     */
    private var accountForAppStore: List<String?>? = null

    /**
     * OEM支持设备添加模式
     */
    val addDeviceMode: String
        get() {
            // Single-quoted JSON-like text listing the add modes per device type. The 'sort' entry
            // gives the order of the device types.
            when (Constant.oem) {
                OEM.IPC, OEM.IPCInternational ->                     //@formatter:off
                    return "{'ipc': ['scanQRcode','AP','wire'],'LPCCam': ['scanQRcode','AP'],'doorbell': ['scanQRcode','AP'], 'sort':['ipc', 'LPCCam', 'doorbell']}"
                //@formatter:on
                OEM.IPCGlobal ->                     //@formatter:off
                    return ""
            }
        }


    /**
     * runBlocking blocks the calling thread until the asset reads and decodes have finished. For
     * IPCGlobal both secrets are read one after the other.
     */
    fun initSecret(context: Context) {
        runBlocking {
            when (Constant.oem) {
                OEM.IPC -> setSecret(readSecretFromAssets(context, "app_sct.png"))
                OEM.IPCInternational -> setSecret(readSecretFromAssets(context, "app_sct.png"))
                OEM.IPCGlobal -> {
                    secretDomestic = readSecretFromAssets(context, "app_sct_domestic.png")
                    secretAbroad = readSecretFromAssets(context, "app_sct_abroad.png")
                }
            }
        }
    }

    /**
     * Same branches as initSecret, but it suspends and runs the reads on the IO dispatcher instead
     * of blocking the caller.
     */
    suspend fun initSecretAsync(context: Context) {
        withContext(Dispatchers.IO) {
            when (Constant.oem) {
                OEM.IPC -> setSecret(readSecretFromAssets(context, "app_sct.png"))
                OEM.IPCInternational -> setSecret(readSecretFromAssets(context, "app_sct.png"))
                OEM.IPCGlobal -> {
                    secretDomestic = readSecretFromAssets(context, "app_sct_domestic.png")
                    secretAbroad = readSecretFromAssets(context, "app_sct_abroad.png")
                }
            }
        }
    }




    fun getPhoneNumberAuthSecretCode():String{
        return when (Constant.oem) {
            OEM.IPC, OEM.IPCGlobal -> ""
            // The elvis operator after the when turns this null into a string, so the function
            // never returns null.
            OEM.IPCInternational -> null
        } ?: ""
    }

    val isForAppStore: Boolean
        get() {
            // IS_FOR_UPLOAD_APPSTORE defaults to true. While it stays true, isUpperAccount is
            // never consulted.
            if (IS_FOR_UPLOAD_APPSTORE) {
                return true
            }

            return isUpperAccount()
        }

    /**
     * Cloud features are hidden in exactly the cases where isForAppStore is true.
     */
    fun hideCloud(): Boolean {
        return isForAppStore
    }


    //暂时仅仅判断顶层账号
    // 上上账号 不给下下账号
    fun isUpperAccount(): Boolean {
        // Returns true only when the logged-in account is non-empty and appears in the account
        // list, compared exactly and case-sensitively.
        var result = false

        // The list is built once and then cached. setAccountForAppStore can replace it, and
        // passing null makes the next call rebuild it from the literal.
        if (accountForAppStore == null) {
            val accountSplit = Regex(",").split("appstore.reviewer@mail.example", 0)
            // Kotlin's split keeps trailing empty pieces, so they are trimmed here by hand.
            // Example: "a,b," splits into ["a","b",""]; the last non-empty index is 1, so take(2)
            // gives ["a","b"]. Empty pieces in the middle are kept.
            val lastNonEmptyIndex = accountSplit.indexOfLast { it.isNotEmpty() }
            val filteredAccounts = if (lastNonEmptyIndex >= 0) {
                accountSplit.take(lastNonEmptyIndex + 1)
            } else {
                emptyList()
            }
            accountForAppStore = ArrayList<String?>(filteredAccounts)
        }
        val lAccount = CloudManager.getInstance().account
        // An empty list or an empty account leaves result false.
        if (!TextUtils.isEmpty(lAccount) && accountForAppStore?.isNotEmpty() == true) {
            result = accountForAppStore?.contains(CloudManager.getInstance().account) == true
        }

        return result
    }

    fun getAccountForAppStore(): List<String?>? {
        return accountForAppStore
    }

    /**
     * Replaces the cache that isUpperAccount reads. A null value is rebuilt from the literal on
     * the next isUpperAccount call.
     */
    fun setAccountForAppStore(accountForAppStore: List<String?>?) {
        AppSetting.accountForAppStore = accountForAppStore
    }


    /**
     * 显示web ssl 弹框
     */
    @JvmField
    val SHOW_WEB_SSL_WARNING: Boolean = false

    /**
     * 切换欧美国家和国内环境
     */
   suspend fun switchZone() {
        // The whole switch runs on IO with the shared exception handler. The order matters: log
        // out and tear down, then uninit the SDK, wait, flip the flag, re-init the SDK, then
        // restart services and notify listeners.
        withContext(Dispatchers.IO + GlobalCoroutineExceptionHandler) {
            // The new value is always the opposite of the current one; this method cannot set a
            // specific target.
            val currentLocation = useDomesticConfig
            val newLocation = !currentLocation // Toggle environment
            Logger.info("AppSetting", "[EnvSwitch] ========================================")
            Logger.info("AppSetting", "[EnvSwitch] START: switching from ${if (currentLocation) "domestic" else "abroad"} to ${if (newLocation) "domestic" else "abroad"}")
            Logger.info("AppSetting", "[EnvSwitch] ========================================")

            // Step 1: Logout
            Logger.info("AppSetting", "[EnvSwitch] Step 1/7: logout")
            // Logout comes before resetSingleInstance, while the old environment's SDK is still
            // initialised.
            CloudManager.getInstance().logout()

            // Step 2: Reset singletons
            Logger.info("AppSetting", "[EnvSwitch] Step 2/7: resetSingleInstance")
            resetSingleInstance()

            // Step 3: Uninit SDK
            Logger.info("AppSetting", "[EnvSwitch] Step 3/7: uninit AppSDK")
            // The SDK is shut down only after the managers have released their state.
            SystemUtils.uninitSDK()

            // Step 4: Wait for complete cleanup
            Logger.info("AppSetting", "[EnvSwitch] Step 4/7: waiting for cleanup (2s)")
            // A fixed 2000 ms pause before the environment value changes.
            delay(2000)

            // Step 5: Switch environment
            Logger.info("AppSetting", "[EnvSwitch] Step 5/7: switching useDomesticConfig to $newLocation")
            // The setter reapplies the flag set and persists the new value before the SDK is
            // re-initialised, so SDK init reads the new environment.
            useDomesticConfig = newLocation

            // Verify the switch took effect
            Logger.info("AppSetting", "[EnvSwitch]   - new productKey: ${getProductKey()}")
            Logger.info("AppSetting", "[EnvSwitch]   - new qrKey: ${getQrKey()}")
            Logger.info("AppSetting", "[EnvSwitch]   - new oemLocation: ${getOemLocation()}")

            // Step 6: Re-init SDK with new environment
            Logger.info("AppSetting", "[EnvSwitch] Step 6/7: reinit AppSDK with new config")

            // SDK initialisation is called on the Main dispatcher, and this block suspends until
            // the polling below ends.
            withContext(Dispatchers.Main + GlobalCoroutineExceptionHandler) {
                Logger.info("AppSetting", "[EnvSwitch] calling initSDKAfterAcceptPermission(retryTime=10)")
                SystemUtils.initSDKAfterAcceptPermission(10)
                val timeout = 60
                var attempt = 0
                // Poll every 500ms until DNS and HttpClient are both initialized or the timeout is reached
                while (!SystemUtils.isDnsInit() || !CLHttpClientManager.isAlreadyInit()) {
                    // The loop stops once both DNS and HttpClient report ready, or after 60 polls
                    // 500 ms apart. Example: if DNS never becomes ready, attempt reaches 60, the
                    // loop breaks, and the error below reports 30000 ms.
                    if (attempt >= timeout) {
                        break
                    }
                    val isDnsInit = SystemUtils.isDnsInit()
                    val isAlreadyInit = CLHttpClientManager.isAlreadyInit()
                    Logger.info("AppSetting", "[EnvSwitch] waiting AppSDK init... dns:$isDnsInit, http:$isAlreadyInit, timeout:$attempt/$timeout")
                    delay(500)
                    attempt++
                }
                // DNS failure is checked first, so if both parts are still not ready only the DNS
                // timeout is logged.
                if (!SystemUtils.isDnsInit()) {
                    Logger.error("AppSetting", "[EnvSwitch] ERROR: DNS init timeout after ${attempt * 500}ms!")
                    Logger.error("AppSetting", "[EnvSwitch] This may cause domain mismatch issue!")
                } else if (!CLHttpClientManager.isAlreadyInit()) {
                    Logger.error("AppSetting", "[EnvSwitch] ERROR: HttpClient init timeout after ${attempt * 500}ms!")
                } else {
                    Logger.info("AppSetting", "[EnvSwitch] AppSDK init completed in ${attempt * 500}ms")
                }
            }

            // Verify domain is correct
            val currentDomain = CLDNS.getIotH5Domain()
            val expectedDomestic = useDomesticConfig
            // A domain ending in ".cn" counts as domestic. A null domain counts as abroad, so it
            // matches only when the new config is abroad.
            val actualDomestic = currentDomain?.endsWith(".cn") == true
            Logger.info("AppSetting", "[EnvVerify] ========================================")
            Logger.info("AppSetting", "[EnvVerify] VERIFICATION:")
            Logger.info("AppSetting", "[EnvVerify]   - useDomesticConfig: $useDomesticConfig")
            Logger.info("AppSetting", "[EnvVerify]   - productKey: ${getProductKey()}")
            Logger.info("AppSetting", "[EnvVerify]   - current domain: $currentDomain")
            Logger.info("AppSetting", "[EnvVerify]   - domain matches config: ${expectedDomestic == actualDomestic}")
            // A mismatch is only logged; the switch still continues and completes.
            if (expectedDomestic != actualDomestic) {
                Logger.error("AppSetting", "[EnvVerify] CRITICAL: Domain mismatch detected!")
                Logger.error("AppSetting", "[EnvVerify]   - expected domestic=$expectedDomestic")
                Logger.error("AppSetting", "[EnvVerify]   - actual domain=$currentDomain")
                Logger.error("AppSetting", "[EnvVerify]   - This will cause API request failures!")
            }
            Logger.info("AppSetting", "[EnvVerify] ========================================")

            // Step 7: Update platform config before re-init services
            Logger.info("AppSetting", "[EnvSwitch] Step 7/7: update platform configs")
            // Platform configs are refreshed after the SDK is back, before services are restarted.
            SplashAdsPresenter.checkUpdate()

            // Step 8: Re-init services
            reInitSingleInstance()


            // Reached only after reInitSingleInstance has restarted the event callback and UPNS.
            Logger.info("AppSetting", "[EnvSwitch] ========================================")
            Logger.info("AppSetting", "[EnvSwitch] COMPLETE: switched to ${if (useDomesticConfig) "domestic" else "abroad"}")
            Logger.info("AppSetting", "[EnvSwitch] ========================================")

            // Emit zone change event
            _zoneChangeEvent.emit(useDomesticConfig)
        }
    }

    /**
     * 地区切换事件
     */
    private val _zoneChangeEvent = MutableSharedFlow<Boolean>()
    /**
     * Read-only view of the zone event flow. Because the flow has no replay, a collector that
     * subscribes after the emit misses the event. With no collectors at all, switchZone's emit
     * returns without delivering anything. With collectors present, emit suspends until each one
     * has received the value.
     */
    val zoneChangeEvent: SharedFlow<Boolean> = _zoneChangeEvent

}
