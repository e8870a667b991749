/*
 * Central singleton that decides whether ads may run, sets up the ad backend and sends it work. It
 * turns server ad configs (IAdsConfig) into AdsConfigBean objects, creates one shared IAds2
 * instance on demand, and passes it banner, reward-video, information-flow and splash requests.
 * Stored bootstrap advert results from setResult feed the content lookups. Encrypted preferences
 * hold privacy acceptance, splash daily limits, show-rule days and a last-show flag. Each load
 * path first makes sure ads exists via initAds, then pushes the relevant config through
 * updateParams, which skips re-initializing the same config within five seconds, before calling
 * the backend.
 */
package com.arcsoft.closeli.dhmain2.ads

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ComponentActivity
import androidx.lifecycle.lifecycleScope
import listener.BannerListener
import listener.InformationFlowListener
import cloud.CloudManager
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsIml
import com.arcsoft.ads_base.AdsListener
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.IDHAds
import com.arcsoft.ads_base.IAds2
import com.arcsoft.adsmanager.ThirdAdsManager
import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.SplashAdsActivity
import com.arcsoft.privarex.splash.AdCustomManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.R
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.closeli.splash.thirdAdsModel.IAdsConfig
import com.arcsoft.closeli.utils.DateTimeHelper
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.v2.clhttpclient.api.model.BootStrapShowRuleInfo
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch
import java.util.Random

object AdsManager {

    private val TAG = AdsManager::class.java.simpleName

    const val OPERATE_ADS = "OperateAds"
    const val SPLASH_ADS = "SplashAds"

    /**
     * Show-rule codes read by shouldShowAds: 3 allows a type once ever, 2 allows it once per day,
     * and 1 or any other value always allows it.
     */
    private const val FIRST_LAUNCH = 3
    private const val EVERY_DAY = 2
    private const val EVERY_TIME = 1

    /**
     * showModel value on the first AdsBean of a list that makes getAdsContent pick a random entry
     * instead of the first.
     */
    private const val SHOW_MODEL_TYPE_RANDOM = 6

    /**
     * Last bootstrap advert result handed in through setResult and reset by clear. Every content
     * lookup reads it, and the lookups return nothing until it is set.
     */
    private var result: GetBootStrapAdvertResult? = null
    /**
     * Shared backend built once by initAds and reused by every load and show path. Most paths
     * re-check it for null after trying to initialize it.
     */
    internal var ads: IAds2? = null

    // 闪屏广告关闭监听器
    var splashAdFinishListener: SplashAdFinishListener? = null

    // 重复侦听处理 - 避免在短时间内重复初始化广告
    private var lastInitConfigKey: String? = null
    /**
     * Pairs with lastInitConfigKey: only the most recent key and time are kept, so alternating
     * between two configs never triggers the skip.
     */
    private var lastInitTime = 0L
    private const val INIT_DEBOUNCE_MS = 5000 // 5秒内不重复初始化同一配置

    /**
     * Its SHOW_PRIVACY_POLICY flag gates getAdsIml and showSplashAd, and neither returns an ad
     * backend or shows a splash until it is true.
     */
    private val preferences: EncryptPreference? =
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
    private val mWhiteAccountList: MutableList<String?> = mutableListOf(
        "10000000001", "10000000002", "10000000003",
        "10000000004", "10000000005", "10000000006", "user1@mail.example",
        "user2@mail.example", "user3@mail.example",
        "user4@mail.example",
        "user5@mail.example", "user6@mail.example"
    )

    /**
     * Returns null when the config is null, has no advertiserType, or has a key that
     * AdsType.fromKey does not know. The inner return leaves the whole function, not just the let.
     * The one placementId fills the splash, banner, reward and native ids, so any of those ad
     * kinds can be loaded from the same bean.
     */
    internal fun convertAdsConfigBean(iAdsConfig: IAdsConfig?): AdsConfigBean? {
        return iAdsConfig?.advertiserType?.let {
            val adsType = AdsType.fromKey(it) ?: return null
            AdsConfigBean {
                this.adsType = adsType
                interstitialPostId = iAdsConfig.sourceType
                appName = SystemUtils.getAppName(IPCamApplication.getContext())
                appId = iAdsConfig.appId
                timeOut = iAdsConfig.timeOut.toString()
                splashPostId = iAdsConfig.placementId
                bannerPostId = iAdsConfig.placementId
                rewardVideoPostId = iAdsConfig.placementId
                nativePostId = iAdsConfig.placementId
                customSplashImage = iAdsConfig.customSplashImage
                customSplashJumpUri = iAdsConfig.customSplashJumpUri
                customSplashCountdownTime = iAdsConfig.customSplashCountdownTime
                customSplashEnabled = AppSetting.controlOpen
            }
        }
    }

    /**
     * Looks up the information-flow config for the business and position, then converts it. Null
     * covers both "no config" and "unknown advertiser type".
     */
    fun getAdsConfig(businessType: String, positionType: String? = null): AdsConfigBean? {
        val ads = ThirdAdsConfigManager.instance
            .getInformationAdsConfig(businessType, positionType)
        return convertAdsConfigBean(ads)
    }

    /**
     * True only when a saved rule exists with a non-null day and a non-zero dailyDisplay, that day
     * equals today, and the remaining count is used up. Example: dailyDisplay 3 and
     * currentShowTimes 3 on today's date gives 3 - 3 = 0, so the limit is reached. A stored day
     * from yesterday gives false whatever the count.
     */
    private fun isMaximumAvailableTimes(): Boolean {
        val context = IPCamApplication.getContext()
        val preferences = EncryptPreference.getInstance(context, "GeneralInfo")

        val clSplashAdShowRule =
            preferences.getModel(".SPLASH_ADS_SHOW_RULE", BootStrapShowRuleInfo::class.java)
        return if (clSplashAdShowRule == null || clSplashAdShowRule.currentShowDay == null) {
            false
        } else if (clSplashAdShowRule.dailyDisplay == 0) {
            false
        } else {
            clSplashAdShowRule.currentShowDay.equals(
                DateTimeHelper.formatDay(System.currentTimeMillis()),
                true
            ) && clSplashAdShowRule.dailyDisplay - clSplashAdShowRule.currentShowTimes <= 0
        }
    }

    /**
     * Writes the flag that isLastShowSuccessful reads back. commit writes synchronously.
     */
    private fun setCurrentShowTag(isSuccess: Boolean) {
        EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
            .putBoolean(".ADS_SHOW_SUCCESS", isSuccess)
            .commit()
    }

    /**
     * The businessType only selects reward ("2") or banner ("3") through getCurrentAdsConfig. Any
     * other value yields a null config, which the IAdsConfig overload ignores.
     */
    private suspend fun updateParams(activity: Activity, businessType: String) {
        if (ads == null) return
        val iAdsConfig = getCurrentAdsConfig(businessType)
        updateParams(activity, iAdsConfig)
    }

    /**
     * Pushes every entry of the current splash chain into the backend in chain order.
     * updateNextSplashAdsConfigChain must run first for the chain to reflect this start.
     */
    internal suspend fun updateSplashParams(activity: Activity) {
        val chain = ThirdAdsConfigManager.instance.nextSplashAdsConfigChain ?: return
        for (iAdsConfig in chain) {
            updateParams(activity, iAdsConfig)
        }
    }

    internal suspend fun initAds(activity: Activity) {
        val brand = Build.BRAND
        val osVersion = Build.VERSION.SDK_INT

        // On that brand with SDK 23 no backend is ever created, so ads stays null and every caller
        // falls into its null branch.
        if (!TextUtils.isEmpty(brand) && brand.equals("oppo", true) && osVersion == 23) {
            return  // oppo 23
        }

        // Creates ThirdAdsManager through its no-arg constructor. Any exception falls back to
        // AdsIml. The Custom implementation is added only if the chosen manager lacks one.
        if (ads == null) {
            ads = try {
                ThirdAdsManager::class.java.getConstructor().newInstance() as IAds2
            } catch (e: Exception) {
                e.printStackTrace()
                AdsIml()
            }
            val customType = AdsType.Custom
            if (!ads!!.hasIml(customType)) {
                ads!!.addIml(customType, AdCustomManager())
            }
        }

        // Runs even when ads already existed, so a repeat call still refreshes the splash configs.
        updateSplashParams(activity)
    }


    fun clear() {
        result = null
    }

    /**
     * Returns null for app-store builds, when no result is stored, or when the type's list is
     * missing or empty. Otherwise it returns the first entry, or a random index in 0 until size
     * when the list has more than one entry and the first is in random show mode. Example: 3
     * entries in random mode and nextInt(3) = 2 gives the third entry.
     */
    fun getAdsContent(type: String): GetBootStrapAdvertResult.AdsBean? {
        if (AppSetting.isForAppStore) {
            return null
        }
        if (hasTargetTypeAds(type) && result!!.dataList[type] != null && result!!.dataList[type]!!.size > 0) {
            result!!.dataList[type]!!.let { it ->
                if (it.size > 1 && it[0].showModel == SHOW_MODEL_TYPE_RANDOM) {
                    val random = Random().nextInt(it.size)
                    return result!!.dataList[type]!![if (random < it.size) random else 0]
                }


                return result!!.dataList[type]!![0]
            }
        }

        return null
    }

    /**
     * Collects each ad list whose first entry carries the groupId; empty lists are skipped.
     * Returns null only for app-store builds, and an empty list when no result or dataList is
     * stored.
     */
    fun getAdsContentListByGroupId(groupId: Int): List<List<GetBootStrapAdvertResult.AdsBean>>? {
        if (AppSetting.isForAppStore) {
            return null
        }
        val list: MutableList<List<GetBootStrapAdvertResult.AdsBean>> = ArrayList()
        result?.apply {
            if (this.dataList == null) {
                return list
            }
            this.dataList.values.forEach {
                if (it.size > 0 && it[0].groupId == groupId) {
                    list.add(it)
                }
            }
            return list
        }
        return list
    }

    /**
     * Sorts the stored list in place by ascending priority and returns that same list, so later
     * getAdsContent calls for the type also see the sorted order. Example: priorities 3, 1, 2
     * become 1, 2, 3.
     */
    fun getAdsContents(type: String): List<GetBootStrapAdvertResult.AdsBean>? {
        if (AppSetting.isForAppStore) {
            return null
        }
        if (hasTargetTypeAds(type) && result!!.dataList[type] != null && result!!.dataList[type]!!.size > 0) {
            val list = result!!.dataList[type]!!
            list.sortWith { element1: GetBootStrapAdvertResult.AdsBean, element2: GetBootStrapAdvertResult.AdsBean ->
                element1.priority - element2.priority
            }
            return list
        }

        return null
    }

    /**
     * Only after the privacy policy is accepted. It launches init and splash-param refresh on the
     * global main scope and returns the current ads value without waiting for that coroutine. When
     * ads was null, initAds already runs updateSplashParams, and the second pass is mostly skipped
     * by the five-second check in updateParams.
     */
    suspend fun getAdsIml(activity: Activity): IAds2? {
        if (preferences != null && preferences.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            globalMainScope.launch {
                if (ads == null) {
                    initAds(activity)
                }
                updateSplashParams(activity)
            }
            return ads
        }
        return null
    }

    /**
     * "2" maps to the current reward-video config, "3" to the current banner config, anything else
     * to null.
     */
    fun getCurrentAdsConfig(businessType: String?): IAdsConfig? {
        return when (businessType) {
            "2" -> {
                ThirdAdsConfigManager.instance.getCurrentRewardVideoAdsConfig()
            }
            "3" -> {
                ThirdAdsConfigManager.instance.getCurrentBannerAdsConfig()
            }
            else -> null
        }
    }

    /**
     * Same "2"/"3" mapping as getCurrentAdsConfig, reduced to the AdsType. It is null for
     * app-store builds, other business types, or unknown advertiser keys.
     */
    fun getServerAdsType(businessType: String?): AdsType? {
        if (AppSetting.isForAppStore) {
            return null
        }
        val iAdsConfig: IAdsConfig? = when (businessType) {
            "2" -> {
                ThirdAdsConfigManager.instance.getCurrentRewardVideoAdsConfig()
            }
            "3" -> {
                ThirdAdsConfigManager.instance.getCurrentBannerAdsConfig()
            }
            else -> null
        }
        return iAdsConfig?.advertiserType?.let { AdsType.fromKey(it) }
    }

    /**
     * Only tells whether setResult stored a non-null result, not whether it holds any ad lists.
     */
    fun hasData(): Boolean = result != null

    fun hasTargetTypeAds(type: String): Boolean {
        return result?.dataList != null && result?.dataList?.containsKey(type) ?: false
    }

    fun hasThirdAds(): Boolean = true

    /**
     * Defaults to true when no show has been recorded yet.
     */
    fun isLastShowSuccessful(): Boolean {
        return EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
            .getBoolean(".ADS_SHOW_SUCCESS", true)
    }

    /**
     * Runs in the activity's lifecycleScope, so the work is cancelled with that lifecycle. The
     * banner config is selected for businessType first, so the "3" lookup in updateParams and the
     * getCurrentBannerAdsConfig call below both see it. The banner is loaded with 0F width and
     * height.
     */
    fun loadBannerData(
        activity: ComponentActivity, businessType: String?, count: Int,
        viewGroup: ViewGroup?,
        listener: AdsListener?
    ) {
        activity.lifecycleScope.launch {
            ThirdAdsConfigManager.instance.updateCurrentBannerAdsConfig(businessType)
            if (ads == null) {
                initAds(activity)
            }
            updateParams(activity, "3")

            if (ads == null) return@launch
            // Set only when a backend exists, right before the banner load. The reward-video path
            // sets the same flag.
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                .putBoolean(".HOME_FROM_LIVE", true)
                .commit()
            val iAdsConfig = ThirdAdsConfigManager.instance.getCurrentBannerAdsConfig()
            convertAdsConfigBean(iAdsConfig)?.let {
                ads!!.loadBannerData(
                    count, viewGroup!!, it, 0F, 0F,
                    listener!!
                )
            }
        }
    }

    /**
     * Returns -1 when there is no backend (the listener gets an error) or no config (the listener
     * is not told). Otherwise it returns the config's countdown time, or -1 when that is null. The
     * banner is requested only when the bean has an adsType, but the countdown is returned either
     * way.
     */
    suspend fun loadBannerFloat(
        activity: Activity, group: ViewGroup, iAdsConfig: AdsConfigBean?,
        width: Int, height: Int,
        listener: BannerListener
    ): Int {
        val iml = getAdsIml(activity)

        if (iml == null) {
            listener.onBannerADError(
                null, null, 0,
                "load information flow failed: hasn't iml", null, null
            )
            return -1
        } else if (iAdsConfig == null) {
            return -1
        } else {
            updateParams(activity, iAdsConfig)
            iAdsConfig.adsType?.let {
                iml.loadBannerData(1, group, iAdsConfig, width.toFloat(), height.toFloat(), listener)
            }

            return iAdsConfig.customSplashCountdownTime ?: -1
        }
    }

    /**
     * Checks run in the caller's context, but the load itself is sent to the global main scope.
     * The countdown is returned before the ad has loaded or failed.
     */
    suspend fun loadFlow(
        activity: Activity, adsConfigBean: AdsConfigBean?, widthDp: Int, heightDp: Int,
        listener: InformationFlowListener
    ): Int {
        val ads = getAdsIml(activity)

        if (ads == null) {
            listener.onAdFailedToLoad(
                null, 0, "load information flow failed: hasn't iml",
                null, null
            )
            return -1
        }
        if (adsConfigBean == null) {
            return -1
        }

        globalMainScope.launch {
            updateParams(activity, adsConfigBean)
            // For this type the backend gets a fresh horizontal LinearLayout (match-parent width,
            // wrap-content height) as the parent. All other types get the caller's width and
            // height in dp as floats.
            if (adsConfigBean.adsType == AdsType.TradPlus) {
                val parent =
                    LinearLayout(activity).also {
                        it.orientation = LinearLayout.HORIZONTAL
                        it.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                ads.loadInformationFlowAd(activity, parent, adsConfigBean, listener)
            } else {
                ads.loadInformationFlowAd(activity, adsConfigBean, widthDp.toFloat(), heightDp.toFloat(), listener)
            }
        }

        return adsConfigBean.customSplashCountdownTime ?: -1
    }

    /**
     * Each of the three failure cases (no backend, no config, unconvertible config) reports a
     * distinct message to the listener and returns -1. On success the countdown comes from the
     * IAdsConfig, not from the converted bean.
     */
    suspend fun loadInformationFlow(
        activity: Activity,
        businessType: String?, positionType: String?,
        width: Float, height: Float,
        listener: InformationFlowListener
    ): Int {
        val iml = getAdsIml(activity)

        if (iml == null) {
            listener.onAdFailedToLoad(
                null, 0, "load information flow failed: hasn't iml",
                null, null
            )
            return -1
        }
        val iAdsConfig = ThirdAdsConfigManager.instance
            .getInformationAdsConfig(businessType, positionType)
        if (iAdsConfig == null) {
            listener.onAdFailedToLoad(
                null, 0, "load information flow failed: no ads config",
                null, null
            )
            return -1
        }
        val adsConfigBean = convertAdsConfigBean(iAdsConfig)
        if (adsConfigBean == null) {
            listener.onAdFailedToLoad(
                null, 0, "load information flow failed: invalid ads config",
                null, null
            )
            return -1
        } else {
            updateParams(activity, adsConfigBean)
            iml.loadInformationFlowAd(activity, adsConfigBean, width, height, listener)
            return iAdsConfig.customSplashCountdownTime
        }
    }

    /**
     * Leaves ads set, so later calls keep using the same backend instance.
     */
    fun onDestroy() {
        ads?.onDestroy()
    }

    fun resetCurrentShowTag() {
        setCurrentShowTag(false)
    }

    fun setCurrentShowSuccessful() {
        setCurrentShowTag(true)
    }

    fun setResult(result: GetBootStrapAdvertResult?) {
        this.result = result
    }

    /**
     * The keys are per type under the "AccountConfig" store, and days come from
     * SystemUtils.getCloseServiceExpiredTipDay. For FIRST_LAUNCH, only the first call stores a day
     * and returns true; every later call returns false. For EVERY_DAY, the first call on a new day
     * (compared case-insensitively) stores it and returns true, and repeat calls that day return
     * false. Every other rule value returns true and stores nothing.
     */
    fun shouldShowAds(type: String, showRule: Int): Boolean {
        val preference = EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "AccountConfig"
        )

        when (showRule) {
            FIRST_LAUNCH -> {
                val firstLaunchKey = "firstLaunch$type"
                val firstLaunchDay = preference.getString(firstLaunchKey, "")

                if (TextUtils.isEmpty(firstLaunchDay)) {
                    preference.putString(
                        firstLaunchKey,
                        SystemUtils.getCloseServiceExpiredTipDay()
                    )
                        .commit()
                    return true
                }
            }
            EVERY_DAY -> {
                val everyDayKey = "everyDay$type"
                val day = SystemUtils.getCloseServiceExpiredTipDay()
                val everyDay = preference.getString(everyDayKey, "")

                if (!day.equals(
                        everyDay,
                        true
                    )
                ) {
                    preference.putString(everyDayKey, day)
                        .commit()
                    return true
                }
            }
            else -> {
                return true
            }
        }

        return false
    }

    /**
     * Uses the "115" ad list, sorted by getAdsContents, so index 0 holds the lowest priority
     * value. That entry's type and showRule then decide through shouldShowAds.
     */
    fun showAddGuidePurchase(): Boolean {
        val addGuidePurchase = getAdsContents("115")
        if (addGuidePurchase.isNullOrEmpty()) {
            return false
        }
        if (addGuidePurchase[0] == null) {
            return false
        }
        return shouldShowAds(addGuidePurchase[0]!!.type, addGuidePurchase[0]!!.showRule)
    }


    /**
     * Calling this can change stored state, because shouldShowAds records the day when it returns
     * true.
     */
    fun showAdsViewThroughRule(view: View, type: String, showRule: Int) {
        view.visibility = if (shouldShowAds(type, showRule)) View.VISIBLE else View.GONE
    }

    /**
     * When no AdsType is found for "2", the listener gets an error with a null type and code -1
     * instead of a show call. When ads is still null after initAds, the coroutine returns without
     * telling the listener.
     */
    fun showRewardVideo(activity: ComponentActivity, listener: AdsListener) {
        activity.lifecycleScope.launch {
            if (ads == null) {
                initAds(activity)
            }
            updateParams(activity, "2")

            if (ads == null) return@launch

            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
                .putBoolean(".HOME_FROM_LIVE", true)
                .commit()
            val type = AdsManager.getServerAdsType("2")
            if (type != null) {
                ads!!.showRewardVideo(activity, type, listener)
            } else {
                listener.onVideoADError(type, "", -1, "", "", "")
            }
        }
    }

    /**
     * The checks run in a fixed order: privacy accepted, network up, account not in the listed
     * set, daily limit not reached, and device not excluded. After that the splash chain is
     * refreshed, the backend is set up, the chain must be non-empty and the user must be logged
     * in. Only then is SplashAdsActivity started. True means the activity was launched, not that
     * an ad was shown.
     */
    suspend fun showSplashAd(activity: Activity, b: Bundle?, isShowGuide: Boolean): Boolean {
        if (preferences == null || !preferences.getBoolean("SHOW_PRIVACY_POLICY", false)) {
            Logger.info("SplashAds", "startup_timing showSplashAd return false: privacy policy not accepted")
            return false
        }
        Logger.info("SplashAds", "startup_timing showSplashAd entry")
        if (!NetworkManager.isNetworkConnected()) {
            Logger.warn("SplashAds", "startup_timing showSplashAd return false: network lost")
            return false
        }
        val brand = Build.BRAND
        val osVersion = Build.VERSION.SDK_INT
        Logger.info(TAG, "brand is $brand, os_Version is $osVersion")

        if (mWhiteAccountList.contains(CloudManager.getInstance().account)) {
            Logger.info("SplashAds", "startup_timing showSplashAd return false: account in whitelist")
            return false
        } else if (isMaximumAvailableTimes()) {
            Logger.warn("SplashAds", "startup_timing showSplashAd return false: more max times")
            return false
        } else if (!hasThirdAds() || !TextUtils.isEmpty(brand) && brand.equals(
                "oppo",
                true
            ) && osVersion == 23
        ) {
            Logger.warn("SplashAds", "startup_timing showSplashAd return false: no third ads or oppo 23")
            return false
        } else {
            // The round of networks to try this start, after the one shown last time
            ThirdAdsConfigManager.instance.updateNextSplashAdsConfigChain()
            // Either branch pushes the fresh chain into the backend, since initAds ends by calling
            // updateSplashParams.
            if (ads == null) {
                initAds(activity)
            } else {
                updateSplashParams(activity)
            }

            val chain = ThirdAdsConfigManager.instance.nextSplashAdsConfigChain
            if (chain.isNullOrEmpty()) {
                Logger.warn("SplashAds", "startup_timing showSplashAd return false: no ads config chain")
                return false
            }

            // 只有在用户登录的情况下才允许展示闪屏广告
            if (!CloudManager.getInstance().isLoggedIn) {
                Logger.debug("SplashAds", "startup_timing showSplashAd return false: user not logged in, skip splash ad")
                return false
            }

            // Portrait is requested on the calling activity before the splash activity starts, and
            // both transition animations use R.anim.no_anim.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            Logger.info("SplashAds", "startup_timing showSplashAd starting SplashAdsActivity")
            activity.startActivity(Intent(activity, SplashAdsActivity::class.java))
            activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
            Logger.info("SplashAds", "startup_timing showSplashAd return true: SplashAdsActivity started")
            return true
        }
    }

    /**
     * Quietly does nothing when there is no backend or the config cannot be converted.
     */
    private suspend fun updateParams(activity: Activity, iAdsConfig: IAdsConfig?) {
        if (ads == null) return
        val adsConfigBean = convertAdsConfigBean(iAdsConfig) ?: return
        updateParams(activity, adsConfigBean)
    }

    /**
     * The key combines adsType key, appId and splashPostId. The time is recorded only when init
     * actually runs. Example: init at t=1000, the same key at 4000 is skipped (3000 < 5000 ms),
     * and at 6500 it runs again (5500 ms).
     */
    private suspend fun updateParams(activity: Activity, adsConfigBean: AdsConfigBean) {
        if (ads == null) return

        // 重复侦听处理 - 检查是否最近已经初始化过相同的广告配置
        val configKey = "${adsConfigBean.adsType?.key}_${adsConfigBean.appId}_${adsConfigBean.splashPostId}"
        val currentTime = System.currentTimeMillis()
        
        if (configKey == lastInitConfigKey && (currentTime - lastInitTime) < INIT_DEBOUNCE_MS) {
            Logger.debug(
                "SplashAds",
                "AdsManager#updateParams- 跳过重复初始化 configKey=$configKey, 距上次初始化${currentTime - lastInitTime}ms"
            )
            return
        }

        Logger.info("SplashAds", "AdsManager#updateParams- $adsConfigBean")
        ads?.init(activity, adsConfigBean)
        
        // 更新初始化记录
        lastInitConfigKey = configKey
        lastInitTime = currentTime
    }
}
