/*
 * Picks which third-party ad configuration to use for the splash, reward-video, banner and
 * information-flow slots, based on a server-supplied ThirdAdsConfig, and keeps that state in an
 * EncryptPreference store. The singleton restores the server config and the last splash, reward
 * and banner configs from preferences when it is first accessed. Chain lookups rotate through an
 * advertiser chain, starting after the last stored position, and match each advertiser against the
 * business config entries. Entries whose per-key show count has reached its limit are skipped.
 * Callers record chosen configs with the setters, increment show counters and report load results,
 * which write further keys to the same store.
 */
package com.arcsoft.closeli.splash

import android.text.TextUtils
import cloud.CloudManager
import com.arcsoft.ads_base.AdsType
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.cloud.ASCManager
import com.arcsoft.closeli.splash.thirdAdsModel.CurrentAdsConfig
import com.arcsoft.closeli.splash.thirdAdsModel.CurrentBannerAdsConfig
import com.arcsoft.closeli.splash.thirdAdsModel.CurrentRewardVideoAdsConfig
import com.arcsoft.closeli.splash.thirdAdsModel.IAdsConfig
import com.arcsoft.closeli.splash.thirdAdsModel.SplashAdsConfig
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.google.gson.Gson
import com.v2.clhttpclient.api.model.AdsCodeConfResult
import com.v2.clhttpclient.api.model.AdsCodeConfResult.ThirdAdsConfig.AdvertiserChain
import com.v2.clhttpclient.api.model.AdsCodeConfResult.ThirdAdsConfig.Business
import com.v2.clhttpclient.utils.GsonUtils
import com.v2.clsdk.common.Logger
import com.v2.clsdk.elk.ProtoLogManager
import util.DomainListUtils
import java.util.Locale

class ThirdAdsConfigManager {
    /**
     * In-memory copy of the server config. Each lookup that reads it returns null while it is
     * null.
     */
    private var thirdAdsConfig: AdsCodeConfResult.ThirdAdsConfig? = null

    /**
     * Written only by updateNextSplashAdsConfigChain. It is null when no splash entry survived
     * filtering, and reset does not clear it.
     */
    var nextSplashAdsConfigChain: List<SplashAdsConfig>? = null
        private set

    /**
     * Its position is where the next splash rotation resumes. A null value makes the rotation
     * start at index 0.
     */
    private var lastSplashAdsConfig: SplashAdsConfig? = null

    /**
     * Its position seeds the reward-video rotation in getCurrentAdsConfig through
     * getLastAdsConfigPosition.
     */
    private var currentRewardVideoAdsConfig: CurrentRewardVideoAdsConfig? = null

    /**
     * Its position seeds the banner rotation in getCurrentAdsConfig through
     * getLastAdsConfigPosition.
     */
    private var currentBannerAdsConfig: CurrentBannerAdsConfig? = null

    /**
     * Stays null until getSplashRequestId generates it. clearSplashRequestId sets it back to null,
     * so the next call generates a fresh id.
     */
    private var mSplashRequestId: String? = null

    /**
     * Created lazily by initAndgetRewardVideoRequestId, or replaced unconditionally by
     * initRewardVideoRequestId.
     */
    private var mRewardVideoRequestId: String? = null

    fun getThirdAdsConfig(): AdsCodeConfResult.ThirdAdsConfig? {
        return thirdAdsConfig
    }

    fun getLastSplashAdsConfig(): SplashAdsConfig? {
        return lastSplashAdsConfig
    }

    fun getCurrentRewardVideoAdsConfig(): CurrentRewardVideoAdsConfig? {
        return currentRewardVideoAdsConfig
    }

    fun getCurrentBannerAdsConfig(): CurrentBannerAdsConfig? {
        return currentBannerAdsConfig
    }

    fun checkCache() {
        // A missing ADS_VERSION reads as 0. With 0 or 2 stored, 3 is greater, so the persisted
        // configs are wiped and 3 is recorded. Once 3 is stored, later calls do nothing.
        val lastVersion = preferences.getInt(ADS_VERSION, 0)
        // 当前广告缓存版本，高于已存版本时清空缓存
        val currentVersion = 3
        Logger.d(TAG, "ThirdAdsConfigManager#checkCache- lastVersion=$lastVersion, currentVersion=$currentVersion")
        if (currentVersion > lastVersion) {
            // 清除缓存
            reset()
            // 同步已读数据版本
            preferences.putInt(ADS_VERSION, currentVersion)
        }
    }

    fun setThirdAdsConfig(thirdAdsConfig: AdsCodeConfResult.ThirdAdsConfig?) {
        // Memory and preferences are updated together, and commit makes the JSON available to the
        // singleton initializer on the next launch.
        this.thirdAdsConfig = thirdAdsConfig
        val json = Gson().toJson(thirdAdsConfig)
        preferences.putString("ThirdAdsConfig", json)
        preferences.commit()
    }

    /**
     * Builds the ordered list of splash configs to try. It rotates the splash advertiser chain to
     * start just after the last shown position, keeps the first occurrence of each supported
     * AdsType, resolves each one against businessConfig, then applies the exclusive-ad rules. The
     * result is null when nothing remains.
     */
    fun getNextSplashAdsChain(businessType: String): List<SplashAdsConfig>? {
        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- businessType=$businessType")
        // It reads through the singleton instead of this, so the singleton's stored config and
        // last splash position are used whichever object this runs on.
        val thirdAdsConfig = instance.getThirdAdsConfig() ?: return null
        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- thirdAdsConfig=" + DomainListUtils.toJson(thirdAdsConfig))
        val advertiserChain = thirdAdsConfig.advertiserChain
        val businessConfig = thirdAdsConfig.businessConfig
        if (advertiserChain.isNullOrEmpty() || businessConfig.isNullOrEmpty()) return null
        val targetAdvertiserChain = findAdsChain(advertiserChain, SOURCE_TYPE_SPLASH_AD) ?: return null
        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- targetAdvertiserChain=${targetAdvertiserChain.advertiser.toTypedArray().contentToString()}")
        val lastSplashAdsConfig = instance.lastSplashAdsConfig
        // Negative stored positions are clamped to -1, which makes the loop below start at index
        // 0.
        var lastIndex = Math.max(-1, lastSplashAdsConfig?.position ?: -1)
        // 需要置换index，成真正的index 之前数据库的值可能超过了真正的index值
        while (lastIndex >= targetAdvertiserChain.advertiser.size) {
            lastIndex -= targetAdvertiserChain.advertiser.size
        }
        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- 上次显示的是位置是 $lastIndex, 原数据是${instance.lastSplashAdsConfig}")
        val targetChainList = arrayListOf<Pair<AdsType, Int>>()
        val advertiserList = targetAdvertiserChain.advertiser

        // Walks exactly size indices and wraps past the end. With 3 advertisers and lastIndex 1,
        // it visits 2, 3 and 4, which map to real indices 2, 0 and 1.
        for (index in (lastIndex + 1)..(lastIndex + advertiserList.size)) {
            val realIndex = if (index >= advertiserList.size) index - advertiserList.size else index
            val advertiserType = AdsType.fromKey(advertiserList[realIndex])
            if (advertiserType != null) {
                Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- index $realIndex 找到了 $advertiserType")
                // Only the first occurrence of a type after the rotation point is kept, together
                // with its own index. Unsupported types are dropped.
                val hasType = targetChainList.any { it.first == advertiserType }
                val isAvailable = checkAdTypeSupport(advertiserType)
                if (!hasType && isAvailable) {
                    targetChainList.add(Pair(advertiserType, realIndex))
                }
            }
            if (index == (lastIndex + advertiserList.size)) {
                break
            }
        }

        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- 预期按这个顺序展示: ${targetChainList.toTypedArray().contentToString()}")
        val targetConfigList = arrayListOf<SplashAdsConfig>()
        targetChainList.forEach {
            // Every candidate is resolved with the splash source type. Candidates with no matching
            // business entry, an exhausted show count, or a result that is not a SplashAdsConfig
            // are dropped here.
            val config = findAdsConfigInBusinessConfig(SOURCE_TYPE_SPLASH_AD, businessType, it.second, it.first.key, businessConfig)
            if (config is SplashAdsConfig) {
                targetConfigList.add(config)
            }
        }
        // Filtering runs after resolution, so it only sees configs that passed the show-count
        // check.
        processMonopolizeAd(targetConfigList)
        Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- 最后搞到的数据: $targetConfigList")
        // Returns null instead of an empty list, so callers only need to test for null.
        return targetConfigList.takeUnless { it.isEmpty() }
    }

    fun getInformationFlowAdsConfig(businessType: String?): CurrentAdsConfig? {
        // Information-flow ads do not use chain rotation. They take the first config of the
        // matching business entry.
        return getInformationAdsConfig(businessType, SOURCE_TYPE_INFORMATION_FLOW)
    }

    fun getInformationAdsConfig(businessType: String?, sourceType: String?): CurrentAdsConfig? {
        // A null businessType throws at the !! operator.
        val config = findAdConfigWithoutChain(sourceType, businessType!!)
        if (config is CurrentAdsConfig) {
            Logger.d(TAG, "updateInformationFlowAdsConfig: ${config.advertiserType}")
            return config
        } else {
            Logger.d(TAG, "updateInformationFlowAdsConfig: no ad")
            return null
        }
    }


    /**
     * Mutates the list in place. The first loop applies the exclusive rule and the second applies
     * the Adgo_Global rule, in that order.
     */
    private fun processMonopolizeAd(targetChainList: ArrayList<SplashAdsConfig>) {
        // 如果有独占广告，只保留独占广告和非冲突广告
        if (targetChainList.isEmpty()) return
        // One fallback entry is enough to trigger the filter. For example, [A(fallback),
        // B(normal), C(hidden)] becomes [A, C]. Entries with a null or unrecognised adsType are
        // also removed.
        for (adsConfig in targetChainList) {
            val adsType = adsConfig.adsType
            if (adsType == null || AdsType.fromKey(adsType)?.isFallback != true) continue
            Logger.d("SplashAds", "ThirdAdsConfigHelper#getNextSplashAdsChain- 有独占广告，把其他的都干掉(除了非冲突广告)")
            // The loop breaks right after retainAll, so the for-each iterator is never advanced
            // over the modified list.
            targetChainList.retainAll { list ->
                val adsType = list.adsType ?: return@retainAll false
                val status = AdsType.fromKey(adsType) ?: return@retainAll false
                return@retainAll status.isFallback || status.isHidden
            }
            break
        }
        // 如果有 Adgo_Global：排在第一位时只保留它，否则把 Adgo_Global 都去掉
        if (targetChainList.isEmpty()) return
        // Only the first Adgo_Global entry found triggers this, and the loop breaks after the list
        // is rebuilt.
        for (adsConfig in targetChainList) {
            val adsType = adsConfig.adsType
            if (adsType == AdsType.Adgo_Global.key) {
                // [Adgo_Global, X] shrinks to [Adgo_Global]. [X, Adgo_Global, Y] becomes [X, Y].
                val s = targetChainList.first()
                if (s.adsType == AdsType.Adgo_Global.key) {
                    targetChainList.clear()
                    targetChainList.add(s)
                    break
                }
                val collection = ArrayList<SplashAdsConfig>()
                for (element in targetChainList) {
                    if (element.adsType != AdsType.Adgo_Global.key) {
                        collection.add(element)
                    }
                }
                targetChainList.clear()
                targetChainList.addAll(collection)
                break
            }
        }
    }

    private fun findAdsChain(advertiserChain: List<AdvertiserChain>, sourceType: String): AdvertiserChain? {
        // Only the first chain whose adType matches is considered. If that chain has an empty or
        // null advertiser list, the result is null even when a later chain matches.
        return advertiserChain.find { it.adType == sourceType }.takeIf { it != null && !it.advertiser.isNullOrEmpty() }
    }

    /**
     * The advertiserType argument is used as a source type: it selects both the chain and the
     * stored position. Starting after that position, each advertiser is tried once in wrapped
     * order, and the first resolvable config is returned.
     */
    fun getCurrentAdsConfig(advertiserType: String, businessType: String): IAdsConfig? {
        val thirdAdsConfig = instance.getThirdAdsConfig() ?: return null
        val advertiserChain = thirdAdsConfig.advertiserChain
        val businessConfig = thirdAdsConfig.businessConfig
        if (advertiserChain.isNullOrEmpty() || businessConfig.isNullOrEmpty()) return null
        // Splash, reward and banner return the stored position, or -1 when none is stored. Any
        // other source type starts from 0.
        var lastIndex = getLastAdsConfigPosition(advertiserType)
        val targetAdvertiserChain = findAdsChain(advertiserChain, advertiserType) ?: return null
        for (i in targetAdvertiserChain.advertiser.indices) {
            // With 3 advertisers and a stored position of 1, the order is 2, 0, 1. A stored
            // position of 7 jumps to 8, which resets to 0, followed by 1 and 2.
            lastIndex++
            if (lastIndex >= targetAdvertiserChain.advertiser.size) lastIndex = 0
            // A null advertiser entry ends the whole search with null, rather than skipping to the
            // next entry.
            val advertiser = targetAdvertiserChain.advertiser[lastIndex] ?: return null
            val config = findAdsConfigInBusinessConfig(advertiserType, businessType, lastIndex, advertiser, businessConfig)
            if (config != null) return config
        }
        return null
    }

    /**
     * Produces a typed config for one advertiser at one chain index, or null. Null is returned for
     * an unknown source type, no matching business entry, no complete matching advertiser entry,
     * an unrecognised ads type, or an exhausted show count.
     */
    private fun findAdsConfigInBusinessConfig(
        sourceType: String,
        businessType: String?,
        index: Int,
        advertiser: String,
        businessConfig: List<Business>
    ): IAdsConfig? {
        // 通过sourceType创建对应的IAdsConfig
        val emptyBeanConfig = createEmptyAdsConfig(sourceType) ?: return null
        // 拿到广告来源 并确定业务类型都相匹配的广告内容
        val defaultBeanConfig = businessConfig.find {
            // An empty businessType matches any business entry. Only the first entry with a
            // matching adType is searched, so a later entry with the same type is never consulted.
            if (!TextUtils.isEmpty(businessType) && it.businessType != businessType) false
            else {
                //广告来源
                it.adType == sourceType
            }
        }?.config
            ?.takeIf { it.isNotEmpty() }
            ?.find { conf -> conf.advertiserType != null && conf.advertiserType.equals(advertiser, true) && !TextUtils.isEmpty(conf.placementId) && !TextUtils.isEmpty(conf.appId) } ?: return null

        // 广告类型无法识别时不使用该配置
        AdsType.fromKey(defaultBeanConfig.advertiserType) ?: return null
        // position records the chain index, so the caller can store it and make the next rotation
        // continue after it.
        emptyBeanConfig.apply {
            this.position = index
            this.advertiserType = advertiser
            this.adsType = defaultBeanConfig.advertiserType
            this.placementId = defaultBeanConfig.placementId
            this.appId = defaultBeanConfig.appId
            this.customSplashImage = defaultBeanConfig.imageUrl
            this.customSplashJumpUri = defaultBeanConfig.redirectUrl
            this.customSplashCountdownTime = defaultBeanConfig.duration
            this.timeOut = defaultBeanConfig.timeOut
        }
        // The show count is keyed by account, appId, placementId and the value from
        // SystemUtils.getCloseServiceExpiredTipDay(). When that value changes, the key changes
        // too, and counting starts again at 0.
        val showCount = preferences.getInt(instance.getShowAdsCountKey(emptyBeanConfig.appId, emptyBeanConfig.placementId), 0)
        val limitCount = defaultBeanConfig.count.toIntOrNull() ?: -1 //无法解析时为 -1，不限制次数
        Logger.d(TAG, "advertiser: $advertiser || showCount: $showCount |||| count: $limitCount")
        // 未达到展示次数上限（或不限制）时才返回配置
        if (showCount < limitCount || limitCount < 0) {
            // A limit of 3 with 2 shows returns the config. With 3 shows it returns null. A limit
            // of 0 always returns null.
            return emptyBeanConfig
        }
        return null
    }

    private fun createEmptyAdsConfig(sourceType: String): IAdsConfig? {
        // Source types outside these four constants yield null, which makes every lookup for them
        // fail.
        when (sourceType) {
            SOURCE_TYPE_SPLASH_AD -> return SplashAdsConfig()
            SOURCE_TYPE_REWARD_VIDEO_AD -> return CurrentRewardVideoAdsConfig()
            SOURCE_TYPE_BANNER_AD -> return CurrentBannerAdsConfig()
            SOURCE_TYPE_INFORMATION_FLOW -> return CurrentAdsConfig()
        }
        return null
    }

    private fun checkAdTypeSupport(type: AdsType): Boolean {
        // The Custom type needs a signed-in account with a non-empty token. Other types defer to
        // AdsType.isAvailable.
        return if (type == AdsType.Custom) {
            val accountInfo = CloudManager.getInstance().accountInfo
            accountInfo != null && !TextUtils.isEmpty(accountInfo.token)
        } else {
            type.isAvailable()
        }
    }


    private fun getLastAdsConfigPosition(soundType: String): Int {
        val instance = instance
        when (soundType) {
            SOURCE_TYPE_SPLASH_AD -> return instance.lastSplashAdsConfig?.position ?: -1
            SOURCE_TYPE_REWARD_VIDEO_AD -> return instance.currentRewardVideoAdsConfig?.position ?: -1
            SOURCE_TYPE_BANNER_AD -> return instance.currentBannerAdsConfig?.position ?: -1
        }
        // The information-flow and unknown source types fall through to 0, so their rotation would
        // begin at index 1.
        return 0
    }


    @JvmOverloads
    fun setLastSplashAdsConfig(lastSplashAdsConfig: SplashAdsConfig?, isSync: Boolean = true) {
        this.lastSplashAdsConfig = lastSplashAdsConfig
        if (isSync) {
            Logger.d("SplashAds", "ThirdAdsConfigManager#setLastSplashAdsConfig- config=$lastSplashAdsConfig")
            val json = Gson().toJson(lastSplashAdsConfig)
            preferences.putString("ThirdSplashAdsConfig", json)
            Logger.d("SplashAds", "ThirdAdsConfigManager#setLastSplashAdsConfig- json=$json")
            preferences.commit()
        }
    }

    fun updateNextSplashAdsConfigChain() {
        // 按展示优先级计算下一轮开屏广告链并保存在内存中
        val nextSplashAdsChain = getNextSplashAdsChain(SPLASH_BUSINESS_TYPE)
        nextSplashAdsConfigChain = nextSplashAdsChain
        Logger.i("SplashAds", "get next splash ads chain config ${nextSplashAdsChain?.toString() ?: "null"}")
    }

    fun initRewardVideoRequestId() {
        // Always replaces the current id, unlike initAndgetRewardVideoRequestId, which keeps an
        // existing one.
        this.mRewardVideoRequestId = ProtoLogManager.generateRequestId()
    }

    fun initAndgetRewardVideoRequestId(): String? {
        if (this.mRewardVideoRequestId == null) {
            this.mRewardVideoRequestId = ProtoLogManager.generateRequestId()
        }

        return this.mRewardVideoRequestId
    }

    fun getRewardVideoRequestId(): String? {
        // Never creates an id and may return null.
        return this.mRewardVideoRequestId
    }

    fun getSplashRequestId(): String? {
        // The same id is returned until clearSplashRequestId runs.
        if (this.mSplashRequestId == null) {
            this.mSplashRequestId = ProtoLogManager.generateRequestId()
        }

        return this.mSplashRequestId
    }

    fun clearRewardVideoRequestId() {
        this.mRewardVideoRequestId = null
    }

    fun clearSplashRequestId() {
        this.mSplashRequestId = null
    }

    @JvmOverloads
    fun setCurrentRewardVideoAdsConfig(rewardVideoAdsConfig: CurrentRewardVideoAdsConfig?, isSync: Boolean = true) {
        this.currentRewardVideoAdsConfig = rewardVideoAdsConfig
        if (isSync) {
            val json = Gson().toJson(rewardVideoAdsConfig)
            preferences.putString("ThirdRewardVideoAdsConfig", json)
            Logger.d(TAG, json)
            preferences.commit()
        }
    }

    @JvmOverloads
    fun setCurrentBannerAdsConfig(bannerAdsConfig: CurrentBannerAdsConfig?, isSync: Boolean = true) {
        this.currentBannerAdsConfig = bannerAdsConfig
        if (isSync) {
            val json = Gson().toJson(bannerAdsConfig)
            preferences.putString("ThirdBannerAdsConfig", json)
            Logger.d(TAG, json)
            preferences.commit()
        }
    }

    fun updateCurrentBannerAdsConfig(businessType: String?) {
        // A null businessType throws. When no banner resolves, a fresh empty config overwrites the
        // previous one and its position.
        val bc = getCurrentAdsConfig(SOURCE_TYPE_BANNER_AD, businessType!!)
        if (bc is CurrentBannerAdsConfig) {
            setCurrentBannerAdsConfig(bc)
        } else {
            setCurrentBannerAdsConfig(CurrentBannerAdsConfig())
        }
        Logger.d(TAG, "updateCurrentBannerAdsConfig:${currentBannerAdsConfig?.advertiserType}")
    }

    fun updateCurrentRewardVideoAdsConfig(businessType: String?) {
        // The same flow for reward video: a null businessType throws, and a miss stores a fresh
        // empty config.
        val rc = getCurrentAdsConfig(SOURCE_TYPE_REWARD_VIDEO_AD, businessType!!)
        if (rc is CurrentRewardVideoAdsConfig) {
            setCurrentRewardVideoAdsConfig(rc)
        } else {
            setCurrentRewardVideoAdsConfig(CurrentRewardVideoAdsConfig())
        }
        Logger.d(TAG, "updateCurrentRewardVideoAdsConfig:${currentRewardVideoAdsConfig?.advertiserType}")
    }

    fun loadAdsSuccess(advertiserId: String, sourceType: String?, businessType: String?) {
        // Empty sourceType or businessType makes this a no-op.
        if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(businessType)) {
            return
        }
        // Clearing the flag means the next failure counts as a first failure again.
        val key = getAdsLoadFailedKey(advertiserId, sourceType, businessType)
        preferences.remove(key).commit()
    }

    /**
     * Two failures in a row, with no success in between, clear the flag and store the current time
     * under the skip key. A first failure only sets the flag.
     */
    fun loadAdsFailed(advertiserId: String, sourceType: String?, businessType: String?) {
        if (TextUtils.isEmpty(sourceType) || TextUtils.isEmpty(businessType)) {
            return
        }
        val firstFailedKey = getAdsLoadFailedKey(advertiserId, sourceType, businessType)
        val firstFailed = preferences.getBoolean(firstFailedKey, false)
        if (!firstFailed) {   //第一次
            preferences.putBoolean(firstFailedKey, true).commit()
        } else {
            preferences.remove(firstFailedKey).commit()
            preferences.putLong(getAdsSkipedKey(advertiserId, sourceType, businessType), System.currentTimeMillis()).commit()
        }
    }

    fun getShowAdsCountKey(appId: String?, placementId: String?): String {
        // The format follows the default locale. Each key part is an object formatted with %s, so
        // a null part is written as "null".
        val key = String.format(Locale.getDefault(), "%s_%s_%s_%s", ASCManager.getAccount(), appId, placementId, SystemUtils.getCloseServiceExpiredTipDay())
        Logger.d(TAG, "getShowAdsCountKey:$key")
        return key
    }
    fun getAdShowCountKey(advertiser: String?, businessType: String?, appId: String?, placementId: String?): String {
        // It adds advertiser and businessType to the key, so these counts are separate from the
        // ones read by findAdsConfigInBusinessConfig.
        val key = String.format(Locale.getDefault(), "%s_%s_%s_%s_%s_%s", ASCManager.getAccount(), advertiser, businessType, appId, placementId, SystemUtils.getCloseServiceExpiredTipDay())
        Logger.d(TAG, "getAdShowCountKey:$key")
        return key
    }


    private fun getAdsLoadFailedKey(contextType: String, sourceType: String?, businessType: String?): String {
        // The id is lowercased, so ids that differ only in case share one flag. The key takes the
        // form ADS_LOAD_FAILED_<id>_<source>_<business>.
        val key = String.format(Locale.getDefault(), "%s_%s_%s_%s", ADS_LOAD_FAILED, contextType.lowercase(Locale.getDefault()), sourceType, businessType)
        Logger.d(TAG, "getAdsLoadFailedKey:$key")
        return key
    }

    private fun getAdsSkipedKey(contextType: String, sourceType: String?, businessType: String?): String {
        // It has the same shape as the failure key but uses the ADS_SKIPED prefix. Only
        // loadAdsFailed writes it.
        val key = String.format(Locale.getDefault(), "%s_%s_%s_%s", ADS_SKIPED, contextType.lowercase(Locale.getDefault()), sourceType, businessType)
        Logger.d(TAG, "getAdsSkipedKey:$key")
        return key
    }

    // 记录每个 appId/placementId 下广告展示的次数
    fun updateShowAdsCount(appId: String?, placementId: String?) {
        // The count is skipped when either id is empty, so the matching read in
        // findAdsConfigInBusinessConfig keeps its previous value.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return
        }
        val key = getShowAdsCountKey(appId, placementId)
        // A read-increment-write sequence. A missing key counts as 0, so the first show stores 1.
        val count = preferences.getInt(key, 0)
        preferences.putInt(key, count + 1)
        preferences.commit()
    }

    // 记录每个 advertiser/businessType/appId/placementId 下广告展示的次数
    fun updateAdShowCount(advertiser: String?, businessType: String?, appId: String?, placementId: String?) {
        // Every part must be non-empty, or nothing is counted.
        if (TextUtils.isEmpty(advertiser) || TextUtils.isEmpty(businessType) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            return
        }
        val key = getAdShowCountKey(advertiser, businessType, appId, placementId)
        val count = preferences.getInt(key, 0)
        preferences.putInt(key, count + 1)
        preferences.commit()
    }

    // sourceType 为空时不限制广告类型
    fun findAdConfigWithoutChain(sourceType: String?, businessType: String): IAdsConfig? {
        // Businesses must match businessType exactly, and also the sourceType unless it is null.
        // Only the first config of the first matching business is used, and there is no rotation
        // or advertiser matching.
        val thirdAdsConfig = instance.getThirdAdsConfig() ?: return null
        val businessConfig = thirdAdsConfig.businessConfig
        if (businessConfig.isNullOrEmpty()) return null
        // 从配置里拿出对应的配置，根据广告类型
        val targetBusinessConfig = businessConfig.find { business ->
            if ((business.adType == sourceType || sourceType == null) && business.businessType == businessType) {
                return@find true
            }
            return@find false
        } ?: return null
        // 取第一个广告平台配置
        val targetAdsConfigList = targetBusinessConfig.config ?: return null
        val defaultBeanConfig = targetAdsConfigList.firstOrNull() ?: return null
        // An unrecognised advertiserType makes the result null, even when other config entries
        // exist.
        val targetAdsType = AdsType.fromKey(defaultBeanConfig.advertiserType) ?: return null

        // The config class comes from the business entry's adType, not from the sourceType
        // argument, which may be null.
        val emptyAdsConfig = createEmptyAdsConfig(targetBusinessConfig.adType) ?: return null
        // The business adType is passed in the advertiser slot of the count key.
        val showCountKey = instance.getAdShowCountKey(targetBusinessConfig.adType, businessType, defaultBeanConfig.appId, defaultBeanConfig.placementId)
        val showCount = preferences.getInt(showCountKey, 0)
        val limitCount = defaultBeanConfig.count.toIntOrNull() ?: -1
        Logger.d(TAG, "ThirdAdsConfigHelper#findAdsConfig- showCount=$showCount, limitCount=$limitCount")
        // A limit of -1, or text that cannot be parsed, means unlimited. A limit of 2 with a count
        // of 1 returns the config. With a count of 2 it returns null.
        if (limitCount < 0 || limitCount > showCount) {
            emptyAdsConfig.position = 0
            emptyAdsConfig.adsType = defaultBeanConfig.advertiserType
            emptyAdsConfig.sourceType = targetBusinessConfig.adType
            // advertiserType holds the normalised AdsType key, while adsType keeps the raw
            // configured string.
            emptyAdsConfig.advertiserType = targetAdsType.key
            emptyAdsConfig.placementId = defaultBeanConfig.placementId
            emptyAdsConfig.appId = defaultBeanConfig.appId
            emptyAdsConfig.customSplashImage = defaultBeanConfig.imageUrl
            emptyAdsConfig.customSplashJumpUri = defaultBeanConfig.redirectUrl
            emptyAdsConfig.customSplashCountdownTime = defaultBeanConfig.duration
            emptyAdsConfig.timeOut = defaultBeanConfig.timeOut
            return emptyAdsConfig
        }
        return null
    }

    fun reset() {
        Logger.d(TAG, "ThirdAdsConfigManager#reset")
        // Writing null to each key removes the four persisted configs. Show counts, failure and
        // skip keys, request ids and nextSplashAdsConfigChain are left as they are.
        preferences.putString("ThirdAdsConfig", null)
            .putString("ThirdSplashAdsConfig", null)
            .putString("ThirdRewardVideoAdsConfig", null)
            .putString("ThirdBannerAdsConfig", null)
            .commit()

        // Memory is cleared to match preferences, so lookups return null until setThirdAdsConfig
        // runs again.
        this.thirdAdsConfig = null
        this.lastSplashAdsConfig = null
        this.currentRewardVideoAdsConfig = null
        this.currentBannerAdsConfig = null
    }

    companion object {

        const val TAG = "ThirdAdsConfigManager"
        /**
         * 广告版本号
         */
        const val ADS_VERSION = "ADS_VERSION"
        const val ADS_LOAD_FAILED = "ADS_LOAD_FAILED"
        const val ADS_SKIPED = "ADS_SKIPED"
        /**
         * Created on first use and shared by every instance and by the singleton initializer. The
         * store is named "AppConfigManager".
         */
        val preferences: EncryptPreference by lazy {
            EncryptPreference.getInstance(IPCamApplication.getContext(), "AppConfigManager")
        }

        const val SIGN_BUSINESS_TYPE = "2"

        /**
         * These business type values are compared as strings with Business.businessType from the
         * server config.
         */
        const val SPLASH_BUSINESS_TYPE = "1"       //splash_ad
        const val BLIND_BOX_BUSINESS_TYPE = "3"
        const val BOTTOM_BANNER_BUSINESS_TYPE = "4"
        const val BUSINESS_TYPE_DEVICE_LIST = "6"
        const val BUSINESS_TYPE_DEVICE_LIST_FLOAT = "7"
        const val BUSINESS_TYPE_LIVE_LIST = "8"


        // 单例
        val instance: ThirdAdsConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Synchronized lazy creation means only the first access restores state from
            // preferences.
            val instance = ThirdAdsConfigManager()

            // 初始化 广告类型新数据
            val configString = preferences.getString("ThirdAdsConfig", null)
            if (configString != null) {
                val config = GsonUtils.fromJson(configString, AdsCodeConfResult.ThirdAdsConfig::class.java)
                // setThirdAdsConfig also writes the restored config back to preferences and
                // commits it.
                instance.setThirdAdsConfig(config)
            }
            val configString1 = preferences.getString("ThirdAdsConfig", null)
            if (configString1 != null) {
                val config = GsonUtils.fromJson(configString1, AdsCodeConfResult.ThirdAdsConfig::class.java)
                instance.setThirdAdsConfig(config)
            }

            // 初始化 最近开机页广告类型数据
            val splashConfigString = preferences.getString("ThirdSplashAdsConfig", null)
            if (splashConfigString != null) {
                Logger.d("SplashAds", "ThirdAdsConfigManager#getInstance- lastSplashConfigString=$splashConfigString")
                val config = GsonUtils.fromJson(splashConfigString, SplashAdsConfig::class.java)
                // Restoring with isSync false fills memory only, so the stored JSON is not
                // rewritten.
                instance.setLastSplashAdsConfig(config, false)
            }

            // 初始化 最近显示激励广告
            val jilivideoConfigString = preferences.getString("ThirdRewardVideoAdsConfig", null)
            if (jilivideoConfigString != null) {
                val config = GsonUtils.fromJson(jilivideoConfigString, CurrentRewardVideoAdsConfig::class.java)
                instance.setCurrentRewardVideoAdsConfig(config, false)
            }

            // 初始化 最近显示的自定义的banner
            val bannerConfigString = preferences.getString("ThirdBannerAdsConfig", null)
            if (bannerConfigString != null) {
                val config = GsonUtils.fromJson(bannerConfigString, CurrentBannerAdsConfig::class.java)
                instance.setCurrentBannerAdsConfig(config, false)
            }
            instance
        }
        /**
         * These source type values are compared with the adType of AdvertiserChain and Business
         * entries, and select the config class in createEmptyAdsConfig.
         */
        const val SOURCE_TYPE_SPLASH_AD = "1"//开机页
        const val SOURCE_TYPE_REWARD_VIDEO_AD = "2"//激励视频
        const val SOURCE_TYPE_BANNER_AD = "3"//自定义banner
        const val SOURCE_TYPE_INFORMATION_FLOW = "4"//信息流
    }
}
