/*
 * Base for per-network ad managers. Every IDHAds operation is an empty default, so a subclass
 * overrides only the formats it supports and must name its AdsType. The class also recovers a live
 * Activity from any Context by unwrapping ContextWrapper chains and the framework's DecorContext.
 * It has a 30-minute freshness test for cached ads.
 */
package com.arcsoft.ads_base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import java.lang.ref.WeakReference
import listener.BannerListener
import listener.InformationFlowListener
import listener.RewardVideoListener
import listener.SplashListener

abstract class BaseAdsManager : IDHAds {

    /**
     * Each concrete manager must report the network it serves.
     */
    abstract fun getAdsType(): AdsType

    override suspend fun init(context: Context?, adsConfigBean: AdsConfigBean?) {}

    override fun preloadSplash(s: String?, container: ViewGroup, listener: SplashListener?) {}

    override fun showRewardVideo(context: Context, listener: RewardVideoListener?) {}

    override fun loadBannerData(
        position: Int,
        container: ViewGroup?,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: BannerListener?,
    ) {
    }

    override fun loadInformationFlow(
        context: Context,
        container: ViewGroup?,
        adsConfigBean: AdsConfigBean,
        listener: InformationFlowListener?
    ) {
    }

    override fun loadInformationFlow(
        context: Context,
        adsConfigBean: AdsConfigBean,
        width: Float,
        height: Float,
        listener: InformationFlowListener?
    ) {
    }

    override fun onDestroy() {}

    /**
     * 获取 Activity 通过 Context 实例
     * */
    private fun getActivityByContextInner(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        val contextHistory: MutableList<Context> = ArrayList()
        var ctx = context
        // Walks down baseContext links; a context that is not a ContextWrapper ends the walk with
        // null, since every Activity is a ContextWrapper.
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            //ctx 可能是 DecorContext，尝试从中取出 Activity
            val activity = getActivityFromDecorContext(ctx)
            if (activity != null) {
                return activity
            }
            contextHistory.add(ctx)
            ctx = ctx.baseContext
            if (ctx == null) {
                return null
            }

            //如果ctx已经处理过，则直接跳出循环，避免死循环
            if (contextHistory.contains(ctx)) {
                break
            }
        }
        return null
    }

    /**
     * 通过 DecorContext 获取 Activity 实例
     */
    @SuppressLint("PrivateApi")
    private fun getActivityFromDecorContext(context: Context?): Activity? {
        if (context != null) {
            // DecorContext is hidden framework API, so it is recognized by exact class name rather
            // than by type.
            if (context.javaClass.name == "com.android.internal.policy.DecorContext") {
                try {
                    // Reads the private field by reflection; any exception here falls through to
                    // null.
                    val field = context.javaClass.getDeclaredField("mActivityContext")
                    field.isAccessible = true
                    return (field[context] as WeakReference<Activity?>).get()
                } catch (ignored: Exception) {
                }
            }
        }
        return null
    }

    private fun isActivityAlive(activity: Activity?): Boolean {
        return (activity != null && !activity.isFinishing && !activity.isDestroyed)
    }

    /**
     * Returns null both when no Activity is found and when the one found is finishing or
     * destroyed.
     */
    fun getActivityByContext(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        val activity = getActivityByContextInner(context)
        return if (isActivityAlive(activity)) {
            activity
        } else null
    }


    protected fun cacheValidDuration(): Long {
        // 3 * 10 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
        return 3 * 10 * 60 * 1000L
    }

    protected fun isCacheValid(loadTime: Long): Boolean {
        // Example: an ad loaded 29 minutes ago is valid, but one loaded exactly 30 minutes ago is
        // not, because the comparison is strict. A future loadTime gives a negative difference and
        // counts as valid.
        return System.currentTimeMillis() - loadTime < cacheValidDuration()
    }

}
