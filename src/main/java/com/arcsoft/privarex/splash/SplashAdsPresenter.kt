/*
 * Refreshes the app's advertising configuration from the backend and stores it on the device.
 * checkUpdate runs two requests at the same time on the IO dispatcher. Each request turns a
 * callback API into a suspend call. The boot-strap ad result goes through handleAllAds, which
 * resets the splash show rule, hands the ads to AdsManager, notifies listeners, clears or fetches
 * config caches and preloads one image. The third-party ad-code result goes to
 * ThirdAdsConfigManager. All persisted values share the "GeneralInfo" EncryptPreference, which is
 * committed twice.
 */
package com.arcsoft.privarex.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.privarex.ApplicationManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.DeviceUuidFactory
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.privarex.dhmain2.ads.notifyAdRefresh
import com.arcsoft.privarex.dhmain2.ads.notifyDeviceValueAddServices
import com.arcsoft.privarex.dhmain2.person.AppConfigManager
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.privarex.utils.coroutine.globalIOScope
import com.bumptech.glide.Glide
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.AdsCodeConfResult
import com.v2.clhttpclient.api.model.BootStrapShowRuleInfo
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.FlowInfoUtils
import utils.toLogString
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no mutable state of its own; everything it learns is written to preferences or handed to
 * the ad and config managers.
 */
object SplashAdsPresenter {
    private const val TAG = "SplashAdsPresenter"

    /**
     * Passed as the page-type argument of getAllAds.
     */
    private const val START_PAGE_TYPE = 1

    private const val SUCCESS_CODE = 200


    /**
     * Every helper takes the application context from here, so callers never have to supply one.
     */
    private fun getContext(): Context {
        return IPCamApplication.getApplication()
    }

    /**
     * Builds the request body for getAllAds. It returns null only when a put throws JSONException,
     * and then getAllAds receives null.
     */
    private fun getAdvertParamsIn(): JSONObject? {
        val params = JSONObject()
        try {
            params.put("os", 1)
            val mouid = DeviceUuidFactory(getContext()).deviceUuid.toString()
            if (!TextUtils.isEmpty(mouid)) {
                params.put("mouid", mouid)
            }
            Logger.i(TAG, "mouid = $mouid")
            // The "unknown" fallbacks make sure dve and dmo are always present in the body.
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                params.put("dve", Build.MANUFACTURER)
            } else {
                params.put("dve", "unknown")
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                params.put("dmo", Build.MODEL)
            } else {
                params.put("dmo", "unknown")
            }
            params.put("dop", getProvidersName(getContext()))


            // The network type arrives as a string and is parsed to an int. An empty value and the
            // value 9 are both sent as 0, so "4" is sent as 4 and "9" as 0.
            val netType = FlowInfoUtils.getNetworkType(getContext())

            if (!TextUtils.isEmpty(netType)) {
                val tempNetType = netType.toInt()
                if (9 != tempNetType) {
                    params.put("net_type", tempNetType)
                } else {
                    params.put("net_type", 0)
                }
            } else {
                params.put("net_type", 0)
            }
            // The ad size is fixed at 640x960 whatever the real screen size is.
            params.put("aw", 640)
            params.put("ah", 960)
            // If the secure setting is null, JSONObject.put with a null value drops the "ai" key
            // instead of storing null.
            params.put(
                "ai",
                Settings.Secure.getString(getContext().contentResolver, "android_id")
            )

            params.put("detype", 1)
            params.put("apv", "6.1091.0.9985")
            params.put("dev", Build.VERSION.SDK_INT)
            params.put("pckname", "com.cloud365.aws")
            params.put("appname", getAppName(getContext()))
            params.put("adtype", 4)

        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
        return params
    }

    @Synchronized
    private fun getAppName(context: Context): String? {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val labelRes = packageInfo.applicationInfo?.labelRes
            return if (labelRes != null) context.resources.getString(labelRes) else null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("MissingPermission")
    private fun getProvidersName(context: Context): Int {
        var providersType = 0
        try {
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val iMSI: String? = telephonyManager.subscriberId

            if (TextUtils.isEmpty(iMSI)) {
                return 0
            }

            when {
                (iMSI!!.contains("46000")) || iMSI.contains("46002") -> providersType = 1
                iMSI.contains("46001") -> providersType = 2
                iMSI.contains("46003") -> providersType = 3
            }

        } catch (e: SecurityException) {
            Logger.e(TAG, "SecurityException", e)
        }

        return providersType
    }

    /**
     * Applies a successful boot-strap result. Preference writes happen before the first commit,
     * and AdsManager is updated before the hasTargetTypeAds and getAdsContent checks that read
     * from it.
     */
    private fun handleAllAds(allAds: GetBootStrapAdvertResult) {
        // A missing useThirdAdsJson or killAppBySelfTime sets the timeout to -1.
        ApplicationManager.getInstance()
            .setKillAppTimeout((allAds.useThirdAdsJson?.killAppBySelfTime ?: -1).toLong())

        val selfEncryptPreference = EncryptPreference.getInstance(getContext(), "GeneralInfo")

        allAds.bootstrapPage?.run {
            val model =
                selfEncryptPreference.getModel(".SPLASH_ADS_SHOW_RULE", BootStrapShowRuleInfo::class.java)
            // The stored rule is replaced when there is none, when the id differs (ignoring case),
            // or when dailyDisplay changes. Otherwise the stored rule is kept, so currentShowTimes
            // keeps counting. For example, the same id moving from dailyDisplay 3 to 5 restarts
            // the count at 0 from today.
            if (model == null || !model.id.equals(this.id, true) || model.dailyDisplay != this.dailyDisplay) { // id 或每日显示次数不同时
                // 新闪屏广告，记住的广告显示规则要重置
                val info = BootStrapShowRuleInfo()
                info.id = this@run.id
                info.currentShowDay = DateTimeHelper.formatDay(System.currentTimeMillis())
                info.dailyDisplay = this.dailyDisplay
                info.currentShowTimes = 0
                selfEncryptPreference.putModel(".SPLASH_ADS_SHOW_RULE", info)

            }
            // Whenever a bootstrap page is present, .KILL_APP_TIME is reset to -1, even if the
            // rule was kept.
            selfEncryptPreference.putLong(".KILL_APP_TIME", -1)
        } ?: run {
            // 清空广告数据
            selfEncryptPreference.remove(".USE_THIRD_ADS_DEFAULT")
            Logger.i(TAG, "clear all ads")
        }

        // Persists the rule changes before listeners are notified below.
        selfEncryptPreference.commit()

        Logger.i(
            "OperateAds",
            "request operate ads, ads size = ${allAds.dataList?.size ?: 0}"
        )
        // When dataList is null, setResult, notifyAdRefresh and the broadcast are all skipped. The
        // type checks below then run against whatever AdsManager already holds.
        if (null != allAds.dataList) {
            Logger.i(TAG, "result.data.size = ${allAds.dataList?.size}")
            AdsManager.setResult(allAds)

            notifyAdRefresh(allAds)

            // Sent through LocalBroadcastManager, so only receivers inside this process get
            // ".FRESH_ADS".
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                Intent(".FRESH_ADS")
            )
        }

        if (AdsManager.hasTargetTypeAds("75")) {
            notifyDeviceValueAddServices()
        }


        // Each of these three caches is cleared only when its ad type is missing from AdsManager.
        if (!AdsManager.hasTargetTypeAds("66")) {
            AppConfigManager.getInstance().clearCache("BottomTab")
        }

        if (!AdsManager.hasTargetTypeAds("74")) {
            AppConfigManager.getInstance().clearCache("MyTopBanner")
        }

        if (!AdsManager.hasTargetTypeAds("79")) {
            AppConfigManager.getInstance().clearCache("ValueAddedServices2")
        }

        // A cluster list is requested only when the current bottom-tab result does not already
        // contain the cluster for these documents.
        AdsManager.getAdsContent("66")?.apply {
            if (!AppConfigManager.getInstance().isClusterExist(
                    documents,
                    AppConfigManager.getInstance().bottomTabResult
                )
            ) {
                AppConfigManager.getInstance()
                    .getListByLocale(
                        documents,
                        listOf("BottomTab"), startTime, endTime
                    )
            }
        }

        // Follows the same rule as type "66", but compares against liveValueAddServices and fills
        // "ValueAddedServices2".
        AdsManager.getAdsContent("79")?.apply {
            // 获取cluster
            if (!AppConfigManager.getInstance().isClusterExist(
                    documents,
                    AppConfigManager.getInstance().liveValueAddServices
                )
            ) {
                AppConfigManager.getInstance()
                    .getListByLocale(
                        documents,
                        listOf("ValueAddedServices2"), startTime, endTime
                    )
            }
        }

        // 广告缓存数据
        AdsManager.getAdsContent("81")?.run {
            // When type "81" is present its content is saved as a model. Otherwise null is written
            // under the same key, replacing any earlier bean.
            selfEncryptPreference.putModel(".SPLASH_ADS_GUIDE_PURCHASE_BEAN", this)
        } ?: selfEncryptPreference.putString(".SPLASH_ADS_GUIDE_PURCHASE_BEAN", null)
        // Glide preloads the image URL into its cache without displaying anything.
        AdsManager.getAdsContent("109")?.imageUrl?.apply {
            Glide.with(IPCamApplication.getContext()).load(this).preload()
        }
        // Persists the writes made after the first commit.
        selfEncryptPreference.commit()
    }

    /**
     * Suspends until getAllAds calls back, then resumes with the response, which may be null. The
     * request uses the current account from ASCManager.
     */
    private suspend fun requestAllAds(): GetBootStrapAdvertResult? = suspendCoroutine {
        ASCManager.getAccount().apply {
            Privarex.getInstance().getAllAds(
                START_PAGE_TYPE,
                this,
                "com.cloud365.aws",
                getAdvertParamsIn(), object : CLCallback<GetBootStrapAdvertResult> {
                    override fun onResponse(response: GetBootStrapAdvertResult?) {
                        it.resume(response)
                    }
                }
            )
        }
    }

    /**
     * Suspends until getAdsCodeConf calls back, then resumes with the result, which may be null.
     */
    private suspend fun getThirdAdsParams(): AdsCodeConfResult? = suspendCoroutine {
        val privarex = Privarex.getInstance()
        privarex.getAdsCodeConf("com.cloud365.aws", "6.1091.0.9985", Build.VERSION.RELEASE, object : CLCallback<AdsCodeConfResult> {
            override fun onResponse(adsResult: AdsCodeConfResult?) {
                Logger.d("SplashAds", "SplashAdsPresenter#onResponse- adsResult=${adsResult.toLogString()}")
                it.resume(adsResult)
            }
        })
    }

    /**
     * App-store builds return at once, so nothing is requested or changed. Otherwise both requests
     * run as children of this withContext scope, and awaitAll waits for both to finish.
     */
    suspend fun checkUpdate() = withContext(GlobalDispatchers.IO) {
        // 应用商店版本不加载广告
        if (AppSetting.isForAppStore) return@withContext

        val list = awaitAll(
            async {
                val result = requestAllAds()
                Logger.d(TAG, "SplashAdsPresenter#checkUpdate- GetBootStrapAdvertResult=$result")
                // The boot-strap code is compared as the int 200, while the third-party code is
                // compared as the string "200".
                if (result != null && result.code == 200) {
                    handleAllAds(result)
                    return@async true
                }
                return@async false
            },

            async {
                val result = getThirdAdsParams()
                Logger.d(TAG, "SplashAdsPresenter#checkUpdate- adsCodeConfResult=$result")
                if (result?.code != null && result.code == "200") {
                    ThirdAdsConfigManager.instance.setThirdAdsConfig(result.data)
                    return@async true
                }

                return@async false
            }
        )


        // Logs the two success flags in request order, for example "true, false".
        Logger.d(TAG, "SplashAdsPresenter#checkUpdate- ${list.joinToString()}")
    }

    /**
     * Fire-and-forget: the caller returns immediately, and any result only shows up through the
     * stored preferences and managers.
     */
    fun checkUpdateAsync() {
        globalIOScope.launch {
            checkUpdate()
        }
    }
}
