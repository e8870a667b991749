/*
 * Loads a home-page ad into a caller's view group and logs every listener event through
 * CLGPManager. A floating banner is loaded when the configured post id is "3" and an
 * information-flow ad when it is "4". loadAd runs on globalMainScope: it returns early when the ad
 * was closed or, for calls not started by refresh, a load is already running; otherwise it fetches
 * the config from AdsManager, asks the caller for a size and hands off to loadTaskBanner or
 * loadTaskFlow. A positive result from AdsManager is a delay in seconds before loadAd runs again,
 * and the private flags connect these coroutines with the listener callbacks. loadAdWithSize wraps
 * loadAd with sizes per business type and FloatAdViewBinder handling.
 */
package com.arcsoft.closeli.dhmain

import android.app.Activity
import android.util.Size
import android.view.ViewGroup
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.ViewProvider
import com.arcsoft.closeli.R
import com.arcsoft.privarex.dhmain.viewholder.FloatAdViewBinder
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.fulllink.CLGPManager
import com.arcsoft.closeli.fulllink.model.CLGPStartAdsProperty
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.arcsoft.closeli.utils.ex.toDp
import com.arcsoft.closeli.utils.ex.toPx
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.BannerListener
import listener.InformationFlowListener

/**
 * All flags belong to the instance, so loads with different business types through one instance
 * share the same closed, loading and delay state.
 */
class AdsLoadHelper {

    /**
     * Set in loadAd after the config lookup. It is cleared by the flow listener's onAdLoaded and
     * onAdFailedToLoad, when a banner load returns, and for an unknown post id. While it is set,
     * loads started by a caller (not by auto refresh) return at once.
     */
    var informationFlowLoadingFlag = false

    /**
     * The flow ad provider from the latest onAdLoaded, read through adView. It becomes null when
     * the flow close button is tapped, and the banner path never sets it.
     */
    private var informationFlowView: ViewProvider? = null

    /**
     * True between onActivityPause and onActivityResume. It is checked only after a refresh delay
     * ends, so a pause stops the next auto refresh but not a load already under way.
     */
    private var flagOnPause = false

    /**
     * Cleared when a flow ad loads, and set when it is shown or when auto refresh resets the
     * flags.
     */
    private var informationFlowShownFlag = false

    /**
     * Set by closeByUser or the flow close button. While it is true, loadAd returns at once, auto
     * refresh stops, and a flow ad that finishes loading goes to closed("4") instead of loaded. It
     * stays true until resetInformationFlowAdFlagWhenSuspend is called.
     */
    private var informationFlowClickClosedFlag = false

    /**
     * Set by resetInformationFlowAdFlagWhenSuspend so that the next loadAd waits 5 seconds before
     * loading. loadAd clears it after that wait.
     */
    private var informationFlowDelayLoadFlag = false

    suspend fun loadTaskBanner(
        activity: Activity,
        group: ViewGroup,
        businessType: String,
        width: Int,
        height: Int,
        adConfig: AdsConfigBean,
        loaded: ((String) -> Unit),
        closed: ((String) -> Unit)
    ) = AdsManager.loadBannerFloat(
        activity,
        group,
        adConfig,
        width,
        height,
        object : BannerListener {
            override fun onBannerADClick(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerADClick- $type, $renderType"
                )
                // Banner events are logged with source type "3" and flow events with "4", matching
                // the post id that chose the path.
                sendInformationFlowAdEvent(
                    businessType,
                    "3",
                    "ADClick",
                    type?.key,
                    spId,
                    postId
                )

            }

            override fun onBannerADDownload(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerADDownload- $type, $renderType"
                )
            }

            override fun onBannerADError(
                type: AdsType?,
                spId: String?,
                code: Int,
                msg: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.error(
                    TAG,
                    "onBannerADError- $type, $renderType, $code, $msg"
                )
                sendInformationFlowAdErrorEvent(
                    businessType,
                    "3",
                    "ADError",
                    type?.key,
                    spId,
                    postId,
                    code,
                    msg
                )
            }

            override fun onBannerADSetup(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerADSetup- $type, $renderType"
                )
            }

            override fun onBannerADShow(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerADShow- $type, $renderType"
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "3",
                    "ADShow",
                    type?.key,
                    spId,
                    postId
                )
            }

            // This callback receives no postId, so the last value logged below is renderType.
            override fun onBannerAdLoaded(type: AdsType, spId: String?, renderType: String?) {
                Logger.info(
                    TAG,
                    "onBannerAdLoaded- $type, $renderType"
                )
                // The caller is told first, and the load event is logged after.
                loaded("3")
                sendInformationFlowAdEvent(
                    businessType,
                    "3",
                    "ADLoaded",
                    type.key,
                    spId,
                    renderType
                )
            }

            override fun onBannerADClose(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerADClose- $type, $renderType"
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "3",
                    "ADClose",
                    type?.key,
                    spId,
                    postId
                )
                // This callback does not set informationFlowClickClosedFlag, so closing a banner
                // here does not stop auto refresh unless closeByUser is also called.
                closed("3")
            }

            override fun onBannerStartADLoading(
                type: AdsType?,
                spId: String?,
                postId: String?,
                renderType: String?
            ) {
                Logger.info(
                    TAG,
                    "onBannerStartADLoading- $type, $renderType"
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "3",
                    "StartADLoading",
                    type?.key,
                    spId,
                    postId
                )
            }
        }
    )

    /**
     * Returns AdsManager.loadFlow's result, which loadAd uses as the refresh interval in seconds.
     * Unlike the banner path, informationFlowLoadingFlag is cleared by the listener callbacks and
     * not when this call returns.
     */
    suspend fun loadTaskFlow(
        activity: Activity,
        businessType: String,
        width: Int,
        height: Int,
        adConfig: AdsConfigBean,
        loaded: ((String) -> Unit),
        closed: ((String) -> Unit)
    ) = AdsManager.loadFlow(
        activity,
        adConfig,
        width,
        height,
        object : InformationFlowListener {
            override fun onAdClick(type: AdsType, spId: String?, postId: String?) {
                Logger.info(
                    TAG,
                    "onAdClick- "
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "4",
                    "ADClick",
                    type.key,
                    spId,
                    postId
                )
            }

            override fun onAdFailedToLoad(
                type: AdsType?,
                code: Int,
                msg: String?,
                spId: String?,
                postId: String?
            ) {
                Logger.info(
                    TAG,
                    "onAdFailedToLoad- $code, $msg"
                )
                // Cleared so that the next loadAd started by a caller is not blocked by a load
                // that failed.
                informationFlowLoadingFlag = false
                sendInformationFlowAdErrorEvent(
                    businessType,
                    "4",
                    "ADError",
                    type?.key,
                    spId,
                    postId,
                    code,
                    msg
                )
            }

            override fun onAdLoaded(
                type: AdsType,
                spId: String?,
                postId: String?,
                adProvider: ViewProvider?,
            ) {
                // Cleared before the closed check so that an ad arriving after the user closed the
                // slot does not leave later loads blocked.
                informationFlowLoadingFlag = false
                if (informationFlowClickClosedFlag) {
                    closed("4")
                    return
                }
                // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, which gives the
                // view its natural measured size before loaded binds it. It is skipped when the
                // view already has a width.
                adProvider?.view?.takeIf { it.measuredWidth == 0 }?.measure(0, 0)
                informationFlowView = adProvider
                Logger.info(TAG, "onAdLoaded- type is ${adConfig.adsType}")
                informationFlowShownFlag = false
                informationFlowClickClosedFlag = false
                sendInformationFlowAdEvent(
                    businessType,
                    "4",
                    "ADLoaded",
                    type.key,
                    spId,
                    postId
                )
                loaded("4")
            }

            override fun onAdShow(type: AdsType, spId: String?, postId: String?) {
                Logger.info(
                    TAG,
                    "onAdShow- "
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "4",
                    "ADShow",
                    type.key,
                    spId,
                    postId
                )
                // Every show also raises the show count kept by ThirdAdsConfigManager for this
                // post id.
                informationFlowShownFlag = true
                ThirdAdsConfigManager.instance
                    .updateAdShowCount("4", "6", spId, postId)
            }

            override fun onAdStartLoad(type: AdsType, spId: String?, postId: String?) {
                Logger.info(
                    TAG,
                    "onAdStartLoad- "
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "4",
                    "StartADLoading",
                    type.key,
                    spId,
                    postId
                )
            }

            override fun onCloseClick(type: AdsType, spId: String?, postId: String?) {
                Logger.info(
                    TAG,
                    "onCloseClick- "
                )
                sendInformationFlowAdEvent(
                    businessType,
                    "4",
                    "ADClose",
                    type.key,
                    spId,
                    postId
                )
                // Dropping the provider makes adView return null from here on.
                informationFlowView = null
                informationFlowClickClosedFlag = true
                closed("4")
            }

        }
    )

    /**
     * Same as sendInformationFlowAdEvent, but the error code and message are also passed into
     * CLGPStartAdsProperty.
     */
    private fun sendInformationFlowAdErrorEvent(
        businessType: String,
        sourceType: String,
        eventName: String,
        type: String?,
        spId: String?,
        postId: String?,
        code: Int,
        msg: String?,
    ) {
        val startAdsProperty =
            CLGPStartAdsProperty(
                businessType,
                sourceType,
                type,
                spId,
                postId,
                code,
                msg
            )
        CLGPManager.getInstance().send(
            "eventLog",
            startAdsProperty,
            "HomePage",
            eventName,
            "Event",
            ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Wraps the business type, source type, ad type key and ids in CLGPStartAdsProperty. It sends
     * them as an "eventLog" for "HomePage" with the given event name, tagged with
     * ThirdAdsConfigManager's splash request id.
     */
    private fun sendInformationFlowAdEvent(
        businessType: String,
        sourceType: String,
        eventName: String,
        type: String?,
        spId: String?,
        postId: String?,
    ) {
        val startAdsProperty =
            CLGPStartAdsProperty(
                businessType,
                sourceType,
                type,
                spId,
                postId
            )
        CLGPManager.getInstance().send(
            "eventLog",
            startAdsProperty,
            "HomePage",
            eventName,
            "Event",
            ThirdAdsConfigManager.instance.getSplashRequestId()
        )
    }

    /**
     * Running coroutines are not cancelled. Any later loadAd check, auto refresh check or flow
     * onAdLoaded sees the flag instead.
     */
    fun closeByUser() {
        Logger.info(TAG, ">>>>closeByUser")
        informationFlowClickClosedFlag = true
    }

    /**
     * size receives the post id and returns the width and height to request, and bannerPreAdd is
     * called only on the banner path to get the container. Within this class, autoRefresh is true
     * only for the call made by auto refresh.
     */
    fun loadAd(
        activity: Activity,
        businessType: String,
        sourceType: String? = null,
        size: ((String) -> Size),
        bannerPreAdd: () -> ViewGroup,
        loaded: ((String) -> Unit),
        closed: ((String) -> Unit),
        autoRefresh: Boolean = false
    ) {
        // 广告加载调用
        globalMainScope.launch {
            Logger.info(
                TAG,
                "loadAd $businessType, $sourceType, $informationFlowClickClosedFlag, $informationFlowShownFlag"
            )
            // Checked before anything else, so a closed slot neither loads nor schedules a
            // refresh.
            if (informationFlowClickClosedFlag) {
                return@launch
            }
            // Refresh calls skip the loading check, so a refresh goes ahead even if an earlier
            // flow load never reported back.
            if (!autoRefresh) {
                if (informationFlowLoadingFlag) {
                    return@launch
                } else {
                    //首次加载情况下，是否需要销毁重新加载 广告
                    if (informationFlowView != null) {
                    }
                }
            }
            // A missing config or post id returns before the loading flag is set, so nothing is
            // left blocked.
            val adConfig = AdsManager.getAdsConfig(businessType, sourceType) ?: return@launch
            val postId = adConfig.interstitialPostId ?: return@launch
            informationFlowLoadingFlag = true
            val adSize = size(postId)
            Logger.info(
                TAG,
                "loadAd businessType=[$businessType], sourceType=[${adConfig.interstitialPostId}], size=[$adSize]"
            )
            val width = adSize.width
            val height = adSize.height
            // Only the load that follows an auto refresh waits here. With a refresh time of 30,
            // loads start about 35 seconds apart: 30 s of refresh delay plus this 5 s.
            if (informationFlowDelayLoadFlag) {
                delay(5_000)
            }
            informationFlowDelayLoadFlag = false
            // The post id selects the path, and each branch's value becomes the refresh interval
            // in seconds.
            val refreshTime = when (adConfig.interstitialPostId) {
                "3" -> {
                    loadTaskBanner(
                        activity,
                        bannerPreAdd(),
                        businessType,
                        width,
                        height,
                        adConfig,
                        loaded,
                        closed
                    ).also { informationFlowLoadingFlag = false }
                }

                "4" -> {
                    loadTaskFlow(activity, businessType, width, height, adConfig, loaded, closed)
                }

                else -> {
                    // An unknown post id gives -1, so no load is attempted and no refresh is
                    // scheduled.
                    informationFlowLoadingFlag = false
                    -1
                }
            }

            Logger.info(TAG, "start refresh after ${refreshTime}s")
            // A refresh time of zero or less ends the cycle, so the current ad stays until
            // something calls loadAd again.
            if (refreshTime <= 0) {
                return@launch
            }

            // Seconds are converted to milliseconds, for example 30 becomes 30000.
            delay(refreshTime * 1000L)

            Logger.info(
                TAG,
                "start auto refresh, hasCloseByUser:$informationFlowClickClosedFlag, flagOnPause:$flagOnPause"
            )
            // Both conditions are read after the wait, so a close or pause during the wait cancels
            // this refresh.
            if (informationFlowClickClosedFlag || flagOnPause) {
                return@launch
            }
            // Resetting arms the 5-second delay and clears the closed flag before the next load.
            resetInformationFlowAdFlagWhenSuspend()
            // loadAd only launches a new coroutine and returns, so refreshes repeat without
            // deepening the call stack, and this coroutine then ends.
            loadAd(
                activity,
                businessType,
                sourceType,
                size,
                bannerPreAdd,
                loaded,
                closed,
                true
            )

        }
    }

    /**
     * Picks sizes by business type. For "7"/"8", "3" gets a 320x50 banner and the flow gets the
     * ScreenUtils.getScreenWidth() width minus 8 on each side, with height 0. For "6", the width is ScreenUtils.getScreenWidth() minus the
     * side margin on both sides, passed through SizeUtils.px2dp. Any other type gets 0x0.
     */
    fun loadAdWithSize(
        activity: Activity,
        viewGroup: ViewGroup,
        businessType: String,
        sourceType: String? = null,
        loaded: (((String) -> Unit)?) = null,
        closed: (((String) -> Unit)?) = null
    ) =
        loadAd(
            activity,
            businessType,
            sourceType,
            size = {
                when (businessType) {
                    "7",
                    "8" -> {
                        // The banner post id gets a fixed 320x50 size for these business types,
                        // and the flow gets the full width with a height of 0.
                        if ("3" == it) {
                            Size(320, 50)
                        } else {
                            //信息流需要减去边距
                            Size(toDp(ScreenUtils.getScreenWidth() - toPx(8) * 2f), 0)
                        }

                    }

                    "6" -> {
                        // For example, a 1080 px screen with a 48 px side margin leaves 984 px,
                        // which px2dp turns into 328 at density 3.
                        val px =
                            SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat() - activity.resources.getDimensionPixelSize(R.dimen.device_list_margin_side) * 2)
                        Size(px, 0)
                    }

                    else -> Size(0, 0)
                }
            },
            bannerPreAdd = {
                //点击关闭
                val adsViewBinder =
                    FloatAdViewBinder(viewGroup) {
                        // The close button on the floating view marks the slot closed, which stops
                        // later loads and refreshes.
                        closeByUser()
                    }
                return@loadAd adsViewBinder.viewBinding.cvEmptyContainer
            },
            loaded = {
                if ("7" == businessType || "8" == businessType) {
                    // For business types "7" and "8", the floating container is set up again on
                    // each load, and only a flow ad ("4") fills the width and binds its view.
                    FloatAdViewBinder(viewGroup) {
                        closeByUser()
                    }.apply {
                        setFillWidth("4" == it)
                        if ("4" == it) {
                            // adView is read right after onAdLoaded stored the provider, so it
                            // holds the ad that just loaded.
                            adView?.view?.let { view -> onBind(view) }
                        }
                        setBackGround(true)
                    }
                }
                loaded?.invoke(it)
            },
            closed = {
                if ("7" == businessType || "8" == businessType) {
                    // The floating view is closed for "7" and "8" before the caller's own callback
                    // runs.
                    FloatAdViewBinder(viewGroup).close()
                }
                closed?.invoke(it)
            }
        )

    /**
     * Only flags the pause, so the next auto refresh check stops the refresh cycle.
     */
    fun onActivityPause() {
        Logger.info(TAG, ">>>>onActivityPause")
        flagOnPause = true
    }

    /**
     * Clears the pause flag but does not restart a refresh cycle that a pause already ended.
     */
    fun onActivityResume() {
        Logger.info(TAG, ">>>>onActivityResume")
        flagOnPause = false
    }

    /**
     * Prepares the next automatic load: it clears the closed flag and arms the 5-second delay.
     * loadAd calls it before each refresh, and it is public so that callers can reopen a slot the
     * user closed.
     */
    fun resetInformationFlowAdFlagWhenSuspend() {
        Logger.info(TAG, ">>>>resetInformationFlowAdFlag")
        informationFlowShownFlag = true
        informationFlowClickClosedFlag = false
        informationFlowDelayLoadFlag = true
    }

    companion object {
        const val TAG = "AdsLoadHelper"
    }

    /**
     * Returns the flow ad provider stored by onAdLoaded, or null before any flow ad has loaded or
     * after its close button was tapped.
     */
    val adView: ViewProvider?
        get() {
            return informationFlowView
        }
}
