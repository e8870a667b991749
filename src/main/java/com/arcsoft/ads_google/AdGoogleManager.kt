package com.arcsoft.ads_google

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.BaseAdsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import listener.SplashListener
import java.util.Arrays
import java.util.Date

class AdGoogleManager : BaseAdsManager() {
    private var mTimeOut: Int = 5000

    // AppId
    private var mAppId: String? = null

    //开屏广告id
    private var mSplashPostId: String? = "ca-app-pub-3940256099942544/3419835294"

    private fun initParams(config: AdsConfigBean?) {
        // A null config throws here.
        config!!.let {
            mAppId = it.appId
            mSplashPostId = it.splashPostId
            // A timeOut that is not numeric keeps the previous value, which defaults to 5000 ms.
            it.timeOut?.let {timeOut->
                try {
                    mTimeOut = timeOut.toInt()
                } catch (e: NumberFormatException) {
                    e.message
                }
            }
        }
    }
    private var isStartingInit = false

    override fun getAdsType(): AdsType {
        return AdsType.GOOGLE
    }

    override suspend fun init(context: Context?, config: AdsConfigBean?) {
        super.init(context, config)
        // 设置参数 只初始化一次
        initParams(config)
        // initParams runs on every call so new config is always applied, but test devices and the
        // SDK are set up only once.
        if (isStartingInit) {
            return
        }
        isStartingInit = true
        Log.d(TAG, "init")
        // Register the test devices.
        val testDeviceIds = Arrays.asList("C94A4AC1A2156B1DDBE13429541E3D21", "50240E85003DB9E13B412CD2000E268C")
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds)
            .build()
        MobileAds.setRequestConfiguration(configuration)
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context!!) {
        }
    }

    // AppOpenAd
    private var appOpenAdManager: AppOpenAdManager? = null

    override fun onDestroy() {
        super.onDestroy()
        appOpenAdManager?.runCatching {
            // Only the timeout paths read callback. The load and show callbacks hold their own
            // listener reference, so they can still fire after this.
            callback = null
            timer?.cancel()
            timer = null
        }
    }

    override fun preloadSplash(
        postId: String?,
        container: ViewGroup,
        listener: SplashListener?
    ) {
        super.preloadSplash(postId, container, listener)
        // Only null is rejected here. An empty postId still goes on to load.
        if (mSplashPostId == null) {
            listener?.onAdFailedToLoad(
                getAdsType(),
                ADVERTISER_ID,
                -1,
                "开屏广告位ID为空",
                mAppId,
                ""
            )
            return
        }
        Log.d(TAG, "preloadSplash")
        // Reuse a cached ad that is still valid and not showing.
        appOpenAdManager?.takeIf { !(it.isShowing || !it.isAdAvailable()) }?.runCatching {
            Log.d(TAG, "preloadSplash: use cache")
            listener?.onAdLoaded(getAdsType(), ADVERTISER_ID,mAppId, mSplashPostId) { container ->
                val activity = container!!.context as Activity
                // This calls show directly, so the cached ad must still be present when the
                // listener invokes this block.
                show(activity, listener)
            }
            return
        }

        appOpenAdManager = AppOpenAdManager()
        listener?.StartADLoading(getAdsType(), ADVERTISER_ID,mAppId, mSplashPostId.toString())
        appOpenAdManager!!.load(container.context, listener)
        Log.d(
            "AppOpenAdManager",
            "Activity:" + container.context
        )
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    inner class AppOpenAdManager {
        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private var loadTime: Long = 0

        /** Keep track of whether an ad is currently loading or showing. */
        private var isLoading = false
        var isShowing = false

        var timer: CountDownTimer? = null

        var callback: SplashListener? = null

        private fun startTimeout() {
            timer?.cancel()
            // Any earlier timer is cancelled first, so at most one timeout is pending. The 1000 ms
            // tick is unused.
            timer = object : CountDownTimer(mTimeOut.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    // The timer fires after mTimeOut ms. It reports a timeout only while the load
                    // is still pending, because a finished load has already set isLoading to
                    // false.
                    if (!isLoading) return
                    callback?.onAdFailedToLoad(
                        getAdsType(),
                        ADVERTISER_ID,
                        -1,
                        "连接超时: ",
                        mAppId,
                        mSplashPostId
                    )
                    callback = null
                }
            }.apply { start() }
        }

        fun isAdAvailable(): Boolean {
            // An ad counts only if it is loaded, isCacheValid(loadTime) passes, and it was loaded
            // for the current appId/postId pair. Changing either id in config therefore drops the
            // cached ad.
            return ad != null && isCacheValid(loadTime) && "$mAppId/$mSplashPostId" == cacheKey
        }

        private var ad: AppOpenAd? = null
        private var cacheKey: String? = null
        fun load(context: Context, listener: SplashListener?) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return
            }
            isLoading = true
            val loadStartTime: Long = Date().time
            callback = listener
            startTimeout()
            // The appId/postId pair of the request is stored as cacheKey, so
            // isAdAvailable() compares against exactly what was requested.
            val adUnitKey = "$mAppId/$mSplashPostId"
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context, mSplashPostId.orEmpty(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        this@AppOpenAdManager.ad = ad
                        cacheKey = adUnitKey
                        isLoading = false
                        loadTime = Date().time
                        Log.d(
                            TAG,
                            "onAdLoaded.mTimeOut$mTimeOut" + "loadTime:" + loadTime+ "---loadStartTime"+ loadStartTime+ "--"+(loadTime-loadStartTime)
                        )
                        // The ad and cacheKey are already stored above, so a load that takes
                        // longer than mTimeOut ms is reported as a failure but stays cached. A
                        // later preloadSplash with the same appId and postId can still reuse it.
                        if(loadTime-loadStartTime>mTimeOut){
                            callback?.onAdFailedToLoad(
                                getAdsType(), ADVERTISER_ID,-1,"load is timeout",
                                mAppId,
                                mSplashPostId
                            )
                            return
                        }
                        listener?.onAdLoaded(getAdsType(), ADVERTISER_ID,mAppId, mSplashPostId) { container ->
                            val activity = container!!.context as Activity
                            showAd(activity, listener)
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoading = false
                        Log.d(TAG, "onAdFailedToLoad: " + loadAdError.message)
                        listener?.onAdFailedToLoad(
                            getAdsType(),
                            ADVERTISER_ID,
                            -1,
                            "onAdFailedToLoad: " + loadAdError.message,
                            mAppId,
                            mSplashPostId
                        )
                    }
                })
        }

        /**
         * Shows the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        fun showAd(activity: Activity, listener: SplashListener?) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                Log.d(TAG, "The app open ad is already showing.")
                return
            }

            // If the app open ad is not available yet, load the ad.
            if (!isAdAvailable()){
                Log.d(TAG, "The app open ad is not ready yet.")
                // When no ad is available, this starts a load instead, and the listener later
                // receives onAdLoaded.
                load(activity, listener)
                return
            }

            Log.d(TAG, "Will show ad.")
            show(activity, listener)
        }

        /**
         * Requires a loaded ad, because ad!! throws otherwise. After one call the ad is cleared,
         * so a second call needs a new load first.
         */
        fun show(activity: Activity, listener: SplashListener?) {
            ad!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                /** Called when full screen content is dismissed.  */
                override fun onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    ad = null
                    cacheKey = null
                    isShowing = false
                    Log.d(TAG, "onAdDismissedFullScreenContent.")
                    listener?.onAdShowComplete(getAdsType(), ADVERTISER_ID,mAppId, mSplashPostId)
                }

                /** Called when fullscreen content failed to show.  */
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Set the reference to null so isAdAvailable() returns false.
                    ad = null
                    cacheKey = null
                    isShowing = false
                    Log.d(
                        TAG, "onAdFailedToShowFullScreenContent: " + adError.message
                    )
                    listener?.onAdFailedToLoad(getAdsType(), ADVERTISER_ID,-1, adError.message, mAppId, mSplashPostId)
                }

                /** Called when fullscreen content is shown.  */
                override fun onAdShowedFullScreenContent() {
                    Log.d(TAG, "onAdShowedFullScreenContent.")
                    listener?.onAdStart(getAdsType(), ADVERTISER_ID,mAppId, mSplashPostId)
                }
            })
            // isShowing is set before showing, so showAd and preloadSplash reject re-entry until
            // the dismissed or failed callback clears it.
            isShowing = true
            ad!!.show(activity)
            ad = null
            cacheKey = null
        }
    }

    companion object {
        private const val ADVERTISER_ID = "admob"
        private const val TAG = "AdGoogleManager"
    }
}
