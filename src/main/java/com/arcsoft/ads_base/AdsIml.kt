/*
 * Routes ad requests to per-network IDHAds managers keyed by AdsType, and runs a prioritized
 * splash waterfall. Managers are added through addIml. After that, init and the banner,
 * information-flow and reward-video calls reach them by an explicit type or by the config's
 * adsType. showSplash preloads every listed network at once. It shows the first entry in list
 * order whose load succeeds, once all earlier entries have failed.
 */
package com.arcsoft.ads_base

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.BannerListener
import listener.InformationFlowListener
import listener.RewardVideoListener
import listener.SplashListener
import listener.SplashListenerWrapper

open class AdsIml: IAds2 {
    private val TAG = "AdsIml"
    val SPLASH_ADS = "SplashAds"

    /**
     * Holds at most one manager per type; a type mapped to null counts as absent in hasIml and is
     * skipped by every routing method.
     */
    private var mAdsManagerMap: MutableMap<AdsType, IDHAds?> = HashMap()

    /**
     * Initializes only the manager matching the config's own adsType, so addIml must come first; a
     * null config, null type or unregistered type does nothing.
     */
    override suspend fun init(context: Context?, adsConfigBean: AdsConfigBean?) {
        adsConfigBean?.adsType?.let {
            mAdsManagerMap[it]?.init(context, adsConfigBean)
        }
    }

    override fun addIml(
        adsType: AdsType,
        idhAds: IDHAds,
    ) {
        mAdsManagerMap[adsType] = idhAds
    }

    override fun hasIml(adsType: AdsType): Boolean {
        return mAdsManagerMap.containsKey(adsType) && mAdsManagerMap[adsType] != null
    }

    //加载广告
    override fun loadBannerData(
        position: Int,
        container: ViewGroup,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: BannerListener,
    ) {

        val manager = adsConfigBean.adsType?.let { mAdsManagerMap[it] }
        if (manager != null) {
            manager.loadBannerData(position, container, adsConfigBean, width, height, listener)
        } else {
            Log.i(TAG, "loadBannerData failed: AdMosManager is null")
        }
    }

    override fun loadInformationFlowAd(
        context: Context,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: InformationFlowListener,
    ) {
        val manager = adsConfigBean.adsType?.let { mAdsManagerMap.get(it) }
        if (manager != null) {
            manager.loadInformationFlow(
                context, adsConfigBean, width, height, listener
            )
        } else {
            Log.i(TAG, "loadInformationFlowAd failed: ${adsConfigBean.adsType} is null")
        }
    }

    /**
     * Destroys every registered manager but keeps them in the map, so later calls still route to
     * them.
     */
    override fun onDestroy() {
        mAdsManagerMap.values.forEach {
            it?.onDestroy()
        }
    }

    fun preloadSplash(
        container: ViewGroup,
        postId: String?,
        adsType: AdsType,
        listener: SplashListener?,
    ) {
        val manager = mAdsManagerMap[adsType]
        if (manager != null) {
            manager.preloadSplash(postId, container, listener)
        }
    }


    override fun showRewardVideo(
        context: Context,
        adsType: AdsType,
        listener: RewardVideoListener,
    ) {
        val manager = mAdsManagerMap[adsType]
        if (manager != null) {
            manager.showRewardVideo(context, listener)
        } else {
            Log.i(TAG, "showRewardVideo failed: AdYQManager is null")
        }
    }

    override fun showSplash
                (
        container: ViewGroup,
        postId: String?,
        adsList: List<AdsType>?,
        listener: SplashListener,
    ) {
        // A null list behaves like an empty one: nothing is preloaded, checkNext never runs, and
        // no callback reaches the listener.
        val defaultList = adsList ?: emptyList()
        val linkedList = LinkedList(defaultList)

        Log.d(SPLASH_ADS, "AdsIml#showSplash: adsList=$linkedList")
        var isSplashShow = false
        // Holds one result per type as it arrives: the loaded SplashAd, or null after a failed
        // load or a missing manager. A type absent from the map is still pending.
        val splashMap = HashMap<AdsType, SplashAd?>()
        // Advances the queue from its head: a pending head stops the walk, a failed head is
        // dropped, and the first loaded head is shown. Example with [A, B]: B loads first, but A
        // is pending, so nothing shows. When A fails it is dropped and B is shown. Had A loaded
        // first, it would show at once and B's result would be ignored through isSplashShow.
        val checkNext = {
            while (true) {
                val containerActive = listener.isContainerActive
                Log.i(TAG, "showSplash: isContainerActive=${listener.isContainerActive}")
                // An inactive container also pauses the walk; the next load result runs it again.
                if (!containerActive || isSplashShow || linkedList.isEmpty() || !splashMap.containsKey(linkedList.first)) {
                    break
                }
                Log.d(SPLASH_ADS, "AdsIml#showSplash: check ${linkedList.first}")

                val adsType = linkedList.removeFirst()
                val splash = splashMap[adsType]
                if (splash != null) {
                    listener.onPrepareToStart(adsType)
                    Log.d(SPLASH_ADS, "AdsIml#showSplash: check succes, show")
                    isSplashShow = true
                    splash.show(container)
                } else {
                    Log.d(SPLASH_ADS, "AdsIml#showSplash: check fail")
                }
            }
            if (!isSplashShow && linkedList.isEmpty()) {
                listener.onAllAdFailedToLoad()
            }
        }
        // Forwards each result to the caller's listener through super before recording it and
        // advancing the queue.
        val mySplahListener = object : SplashListenerWrapper(listener) {

            override fun onAdFailedToLoad(type: AdsType, appKey: String?, code: Int, msg: String?, adpid: String?, cpm: String?) {
                Log.d(SPLASH_ADS, "AdsIml#onAdFailedToLoad: $type $code $msg")
                super.onAdFailedToLoad(type, appKey, code, msg, adpid,cpm)
                splashMap[type] = null
                checkNext()

            }

            override fun onAdLoaded(type: AdsType, appKey: String?, adpid: String?, cpm: String?, splash: SplashAd) {
                Log.d(SPLASH_ADS, "AdsIml#onAdLoaded: $type")
                super.onAdLoaded(type, appKey, adpid,cpm, splash)
                splashMap[type] = splash
                checkNext()
            }
        }

        // Each preload starts on the main dispatcher, and exceptions thrown inside these
        // coroutines go to GlobalExceptionHandler.
        val globalScope = CoroutineScope(Dispatchers.Main + GlobalExceptionHandler)
        linkedList.forEach { adsType ->
            globalScope.launch {
                Log.d(SPLASH_ADS, "AdsIml#showSplash: call preload for $adsType")

                val manager = mAdsManagerMap[adsType]
                if (manager != null) {
                    manager.preloadSplash(postId, container, mySplahListener)
                } else {
                    Log.d(SPLASH_ADS, "AdsIml#showSplash: no manager for $adsType")
                    // A missing manager is recorded like a failed load so the queue can move past
                    // this type.
                    splashMap[adsType] = null
                    checkNext()
                }
            }
        }
    }

    override fun loadInformationFlowAd(
        context: Context,
        container: ViewGroup,
        adsConfigBean: AdsConfigBean,
        listener: InformationFlowListener,
    ) {
        val manager = adsConfigBean.adsType?.let { mAdsManagerMap.get(it) }
        if (manager != null) {
            manager.loadInformationFlow(
                context, container, adsConfigBean, listener
            )
        } else {
            Log.i(TAG, "loadInformationFlowAd failed: ${adsConfigBean.adsType} is null")
        }
    }

}
