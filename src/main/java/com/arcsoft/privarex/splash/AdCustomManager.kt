/*
 * Shows a custom splash ad built from an image URL and a jump URI taken from the ads config. init
 * must run first because it fills the ids, the load timeout and the countdown length.
 * preloadSplash then fetches the image with Glide and hands the listener a SplashAd. Calling that
 * ad's show inflates the layout, runs a progress-bar countdown on the main thread and reports
 * start, click and completion. countDownJob is the state the countdown shares with the click and
 * skip handlers, which cancel it.
 */
package com.arcsoft.privarex.splash

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.BaseAdsManager
import com.arcsoft.ads_base.SplashAd
import com.arcsoft.privarex.databinding.SplashAdsBinding
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.privarex.utils.ex.onClick
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.v2.clsdk.common.Logger
import json.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.SplashListener
import org.json.JSONObject

class AdCustomManager : BaseAdsManager() {

    /**
     * Uses the main dispatcher because the countdown coroutine writes the progress bar's value
     * directly.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }

    /**
     * Holds the countdown most recently started by initAndShowSplash, so the click and skip
     * handlers can stop it.
     */
    private var countDownJob: Job? = null

    private var customSplashImage: String? = null
    private var customSplashJumpUri: String? = null

    /**
     * Length of the countdown in milliseconds, turned from the config's seconds in init.
     */
    private var customSplashCountdownTime: Int = MAX_COUNTDOWN_TIME

    var appId: String? = null
    var codeId: String? = null

    /**
     * Glide load timeout in milliseconds, never above MAX_COUNTDOWN_TIME.
     */
    private var timeout = MAX_COUNTDOWN_TIME

    companion object {
        private const val TAG = "AdCustomManager"
        private const val MAX_COUNTDOWN_TIME = 5 * 1000 //5 seconds
    }

    override fun getAdsType(): AdsType = AdsType.Custom

    override suspend fun init(context: Context?, config: AdsConfigBean?) {
        Logger.debug(TAG, "AdCustomManager#init- $config")
        super.init(context, config)
        config?.let {
            appId = it.appId ?: ""
            codeId = it.splashPostId ?: ""

            // For example, "3000" gives 3000 and "8000" is capped to 5000. "0", "-1" or a
            // non-number falls back to 5000.
            val to = it.timeOut?.toIntOrNull()
            timeout = when {
                to == null -> MAX_COUNTDOWN_TIME
                to > 0 -> to.coerceAtMost(MAX_COUNTDOWN_TIME)
                else -> MAX_COUNTDOWN_TIME
            }
            customSplashImage = it.customSplashImage
            customSplashJumpUri = it.customSplashJumpUri
            // The config value counts only when it is more than 2 seconds. For example, 3 gives
            // 3000 ms, while 2 or null gives 5000 ms. There is no upper cap, so 10 gives 10000 ms.
            customSplashCountdownTime =
                if ((it.customSplashCountdownTime ?: 0) > 2) (it.customSplashCountdownTime
                    ?: 0) * 1000 else MAX_COUNTDOWN_TIME

        }
    }

    override fun preloadSplash(postId: String?, container: ViewGroup, listener: SplashListener?) {
        super.preloadSplash(postId, container, listener)

        Logger.debug(
            TAG,
            "AdCustomManager#preloadSplash: iamge=${customSplashImage}, uri=${customSplashJumpUri}," +
                    " timeout=${customSplashCountdownTime}"
        )

        // Both values are required. If either is missing, failure is reported with code -1 and an
        // empty message, and no image request is made.
        if (customSplashImage.isNullOrEmpty() || customSplashJumpUri.isNullOrEmpty()) {
            listener?.onAdFailedToLoad(getAdsType(), getAdsType().key, -1, "", codeId, appId)
            return
        }

        val tmpContext = container.context

        // preload only fetches and decodes the image into Glide's cache. The drawable reaches this
        // class solely through the listener below.
        Glide.with(tmpContext)
            .load(customSplashImage)
            .timeout(timeout)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.error(TAG, "AdCustomManager#onLoadFailed- ", e)
                    listener?.onAdFailedToLoad(
                        getAdsType(),
                        getAdsType().key,
                        -1,
                        e?.message ?: ""
                        , codeId, appId
                    )
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.debug(TAG, "AdCustomManager#onResourceReady- resource=$resource")
                    if (resource == null) {
                        listener?.onAdFailedToLoad(
                            getAdsType(),
                            getAdsType().key,
                            -1,
                            "resource is null", codeId, appId
                        )
                    } else {
                        listener?.onAdLoaded(
                            getAdsType(), getAdsType().key, codeId, appId, object : SplashAd {
                                // With a null container nothing happens, so onAdStart is never
                                // reported.
                                override fun show(container: ViewGroup?) {
                                    if (container != null) {
                                        initAndShowSplash(container, resource, listener)
                                    }
                                }
                            }
                        )
                    }
                    return true
                }

            })
            .preload()
    }

    private fun initAndShowSplash(container: ViewGroup, resource: Drawable, listener: SplashListener) {
        listener.onAdStart(getAdsType(), getAdsType().key, codeId, appId)
        // attachToParent is true, so the ad view is added straight into the given container.
        val binding = SplashAdsBinding.inflate(LayoutInflater.from(container.context), container, true)
        val context = binding.root.context
        binding.ivAdvertise.setImageDrawable(resource)

        // A GIF loaded by Glide does not animate until start is called.
        if (resource is GifDrawable) {
            resource.start()
        }

        // A click cancels the countdown, so the timer never reports completion for this show. Only
        // onAdClick is sent after the web page opens.
        binding.btGoToAdContent.setOnClickListener {
            if (customSplashJumpUri.isNullOrEmpty()) {
                return@setOnClickListener
            }

            Logger.info(TAG, "splashIvAdvertise onClick")

            countDownJob?.run {
                kotlin.runCatching {
                    this.cancel()
                }
            }

            val intent = Intent(context, DHWebActivity::class.java)
            val webViewPostData = JsonUtils.toJson(JSONObject())
            intent.putExtra(".showLoginFragmentAfterAds", true)
            intent.putExtra("..url", customSplashJumpUri)
            intent.putExtra("..WebViewPostData", webViewPostData)
            context.startActivity(intent)
            listener.onAdClick(getAdsType(), getAdsType().key, codeId, appId)
        }
        // Skip stops the timer first, so completion is reported right away and not again when the
        // countdown would have ended.
        binding.skipProgress.onClick {
            countDownJob?.cancel()
            judgeSplashOver(listener)
        }
        // The bar starts full at 1000 and drains toward 0.
        binding.skipProgress.progress = 1000
        binding.skipProgress.max = 1000

        // progress is updated 50 times per second until the countdown time has passed
        val steps = 50
        countDownJob = scope.launch {
            // 1000 / 50 = 20 ms per tick.
            val delayMillis = 1000L / steps
            // Ticks = customSplashCountdownTime * 50 / 1000, e.g. 5000 ms gives 250 ticks of 4
            // each, so the bar empties in 250 × 20 ms = 5 s; 3000 ms gives an increment of about
            // 6.67 and 150 ticks.
            val increment = binding.skipProgress.max.toFloat() / (customSplashCountdownTime * steps / 1000)
            var rest = binding.skipProgress.max.toFloat()
            // Stops once rest reaches zero or below. With 3000 ms, the 150th subtraction of about
            // 6.67 brings it there.
            while (rest > 0) {
                delay(delayMillis)
                rest -= increment
                binding.skipProgress.progress = rest.toInt()
            }
            // Runs only when the loop finishes. Cancelling the job throws at delay, which skips
            // this call.
            judgeSplashOver(listener)
        }
    }

    /**
     * Shared end point for the timer running out and the skip button.
     */
    private fun judgeSplashOver(listener: SplashListener) {
        Logger.info(TAG, ">>>>>>>remove judgeSplashOver")
        listener.onAdShowComplete(getAdsType(), getAdsType().key, codeId, appId)
    }
}
