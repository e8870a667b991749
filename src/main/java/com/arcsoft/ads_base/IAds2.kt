/*
 * Contract for an ad facade that keeps one IDHAds manager per AdsType and routes each call by
 * type. Managers must be registered with addIml before init or any load call can reach them.
 */
package com.arcsoft.ads_base

import android.content.Context
import android.view.ViewGroup
import listener.BannerListener
import listener.InformationFlowListener
import listener.RewardVideoListener
import listener.SplashListener

interface IAds2 {
    suspend fun init(context: Context?, adsConfigBean: AdsConfigBean?)
    fun addIml(adsType: AdsType, idhAds: IDHAds)
    fun hasIml(adsType: AdsType): Boolean
    fun loadBannerData(
        position: Int,
        container: ViewGroup,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: BannerListener,
    )

    fun loadInformationFlowAd(
        context: Context,
        container: ViewGroup,
        adsConfigBean: AdsConfigBean,
        listener: InformationFlowListener
    )

    fun loadInformationFlowAd(
        context: Context,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: InformationFlowListener
    )

    fun onDestroy()
    fun showRewardVideo(context: Context, adsType: AdsType, listener: RewardVideoListener)
    /**
     * The order of adsList sets splash priority; the listener receives both the per-network
     * results and the final outcome.
     */
    fun showSplash(container: ViewGroup, postId: String?, adsList: List<AdsType>?, listener: SplashListener)
}
