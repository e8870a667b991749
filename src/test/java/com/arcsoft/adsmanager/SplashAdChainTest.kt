/*
 * Runs the splash-ad chain of ThirdAdsManager and the app's own AdCustomManager splash under
 * Robolectric, and checks the exact order of SplashListener callbacks. Each manager's suspending
 * init is finished inside runBlocking before any splash is asked for. Work posted to the main
 * looper runs only when Robolectric idles it. So the tests that use a Recorder idle it before
 * comparing its events, and the custom splash tests also advance its clock past the countdown.
 */
package com.arcsoft.adsmanager

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.SplashAd
import com.arcsoft.privarex.R
import com.arcsoft.privarex.splash.AdCustomManager
import kotlinx.coroutines.runBlocking
import listener.SplashListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/** The splash-ad chain loads the network's manager by reflection; the ads stand-in has no ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashAdChainTest {

    /**
     * Records the callbacks that matter to the chain as "kind TYPE" strings in arrival order.
     * Start and click callbacks record nothing, so they never show in an expected list.
     */
    private class Recorder : SplashListener {
        val events = mutableListOf<String>()
        var splashAd: SplashAd? = null
        override fun StartADLoading(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {
            events += "loading ${adsType.name}"
        }
        override fun isContainerActive() = true
        override fun onPrepareToStart(adsType: AdsType) { events += "prepare ${adsType.name}" }
        override fun onAdLoaded(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?, splashAd: SplashAd) {
            events += "loaded ${adsType.name}"
            // Kept so showCustomSplash can poll for the loaded ad and then show it itself.
            this.splashAd = splashAd
        }
        override fun onAdFailedToLoad(adsType: AdsType, advertiserId: String?, errorCode: Int, errorMessage: String?, appId: String?, placementId: String?) {
            events += "failed ${adsType.name}"
        }
        override fun onAdStart(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {}
        override fun onAdClick(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {}
        override fun onAdShowComplete(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {
            events += "complete ${adsType.name}"
        }
        override fun onAllAdFailedToLoad() { events += "all failed" }
    }

    /** The ads manager as the app sets it up for a Google splash (its app id, post id and timeout). */
    private fun googleAds() = ThirdAdsManager().also {
        // init suspends, and runBlocking waits for it, so the manager is fully set up before the
        // test calls hasIml or showSplash.
        runBlocking {
            it.init(RuntimeEnvironment.getApplication(), AdsConfigBean {
                adsType = AdsType.GOOGLE
                appId = "app"
                splashPostId = "splash"
                timeOut = "5000"
            })
        }
    }

    @Test
    fun googleSplashWithNoAdEndsTheChain() {
        val context = RuntimeEnvironment.getApplication()
        val ads = googleAds()
        assertTrue(ads.hasIml(AdsType.GOOGLE))

        val listener = Recorder()
        ads.showSplash(FrameLayout(context), "splash", listOf(AdsType.GOOGLE), listener)
        // Without idling, the posted work has not run and the Recorder would still be empty.
        shadowOf(Looper.getMainLooper()).idle()

        // With no ad for GOOGLE, the chain reports one loading, its failure, then the end of the
        // whole chain; no loaded or complete event appears.
        assertEquals(listOf("loading GOOGLE", "failed GOOGLE", "all failed"), listener.events)
    }

    @Test
    fun aNetworkWithoutItsManagerInTheAppDoesNotHoldUpTheChain() {
        val context = RuntimeEnvironment.getApplication()
        val ads = googleAds()

        // the cloud's chain names TopOn first, whose manager is not in the app
        val listener = Recorder()
        // TopOn_Global adds no loading or failed event: the chain goes straight on to GOOGLE and
        // ends just as with GOOGLE alone.
        ads.showSplash(FrameLayout(context), "splash", listOf(AdsType.TopOn_Global, AdsType.GOOGLE), listener)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loading GOOGLE", "failed GOOGLE", "all failed"), listener.events)
    }

    @Test
    fun onlyNetworksWhoseManagerIsInTheAppAreAvailable() {
        assertTrue(AdsType.GOOGLE.isAvailable())
        assertFalse(AdsType.Pangle.isAvailable())
        assertFalse(AdsType.Custom.isAvailable())
        assertEquals(AdsType.TopOn_Global, AdsType.fromKey("topon"))
    }

    /** The app's own splash ad (a picture and its page) with the countdown the cloud gives, shown in the container. */
    private fun showCustomSplash(container: FrameLayout, countdownSeconds: Int): Recorder {
        val context = RuntimeEnvironment.getApplication()
        val picture = File(context.cacheDir, "splash.png")
        // An 8 by 8 ARGB PNG in the cache folder gives customSplashImage a real picture file to
        // decode.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val ads = AdCustomManager()
        runBlocking {
            ads.init(context, AdsConfigBean {
                adsType = AdsType.Custom
                customSplashImage = picture.path
                customSplashJumpUri = "https://ads.example/page"
                customSplashCountdownTime = countdownSeconds
            })
        }
        val listener = Recorder()
        ads.preloadSplash("splash", container, listener)
        // Polls for up to 10 s of real time, idling the main looper and sleeping 10 ms per turn,
        // until onAdLoaded has stored the ad. The sleep leaves time for work that idling alone
        // does not run.
        val deadline = System.currentTimeMillis() + 10_000
        while (listener.splashAd == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If the ad did not load by the deadline, this throws a NullPointerException; otherwise
        // the ad is shown in the container it was preloaded for.
        listener.splashAd!!.show(container)
        return listener
    }

    @Test
    fun customSplashWithACountdownOverTwentySecondsEnds() {
        val listener = showCustomSplash(FrameLayout(RuntimeEnvironment.getApplication()), 25)
        // 26 s of looper time is one second more than the 25 s countdown, so its end must have
        // been reached, and a single complete event follows the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26))

        assertEquals(listOf("loaded Custom", "complete Custom"), listener.events)
    }

    @Test
    fun skippedCustomSplashEndsOnce() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        val listener = showCustomSplash(container, 5)
        // Taps skip in the shown splash, then runs 6 s, past the 5 s countdown too. Exactly one
        // complete event means skip and the countdown's end do not both report.
        container.findViewById<View>(R.id.skip_progress).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))

        assertEquals(listOf("loaded Custom", "complete Custom"), listener.events)
    }
}
