package com.arcsoft.ads_base

import android.content.Context
import android.view.ViewGroup
import listener.BannerListener
import listener.InformationFlowListener
import listener.RewardVideoListener
import listener.SplashListener

/**
 * Contract for one ad network. Listeners, and most containers, are nullable here, so an
 * implementation must handle absent callbacks.
 */
interface IDHAds {
    fun onDestroy()
    /**
     * Suspends, so a network's setup can be awaited without blocking the caller's thread.
     */
    suspend fun init(context: Context?, adsConfigBean: AdsConfigBean?)
    fun loadBannerData(
        position: Int,
        container: ViewGroup?,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: BannerListener?,
    )

    /**
     * 插屏广告
     * @param container 容器
     * @param adsConfigBean 配置
     * @param listener 监听
     */
    fun loadInformationFlow(
        context: Context,
        container: ViewGroup?,
        adsConfigBean: AdsConfigBean,
        listener: InformationFlowListener?
    )

    /**
     * 插屏广告
     * @param context 上下文
     * @param adsConfigBean 配置
     * @param width 宽度
     * @param height 高度
     * @param listener 监听
     */
    fun loadInformationFlow(
        context: Context,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: InformationFlowListener?
    )

    /**
     * AdsIml passes its own wrapping listener here and expects exactly one onAdLoaded or
     * onAdFailedToLoad per call.
     */
    fun preloadSplash(postId: String?, container: ViewGroup, listener: SplashListener?)

    fun showRewardVideo(context: Context, listener: RewardVideoListener?)
}
