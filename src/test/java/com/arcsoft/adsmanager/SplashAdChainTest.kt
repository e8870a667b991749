package com.arcsoft.adsmanager

import android.os.Looper
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.SplashAd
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

/** J1.10: the splash-ad chain loads the network's manager by reflection; the ads stand-in has no ad. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashAdChainTest {

    private class Recorder : SplashListener {
        val events = mutableListOf<String>()
        override fun StartADLoading(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {
            events += "loading ${adsType.name}"
        }
        override fun isContainerActive() = true
        override fun onPrepareToStart(adsType: AdsType) { events += "prepare ${adsType.name}" }
        override fun onAdLoaded(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?, splashAd: SplashAd) {
            events += "loaded ${adsType.name}"
        }
        override fun onAdFailedToLoad(adsType: AdsType, advertiserId: String?, errorCode: Int, errorMessage: String?, appId: String?, placementId: String?) {
            events += "failed ${adsType.name}"
        }
        override fun onAdStart(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {}
        override fun onAdClick(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {}
        override fun onAdShowComplete(adsType: AdsType, advertiserId: String?, appId: String?, placementId: String?) {}
        override fun onAllAdFailedToLoad() { events += "all failed" }
    }

    /** The ads manager as the app sets it up for a Google splash (its app id, post id and timeout). */
    private fun googleAds() = ThirdAdsManager().also {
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
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("loading GOOGLE", "failed GOOGLE", "all failed"), listener.events)
    }

    @Test
    fun aNetworkWithoutItsManagerInTheAppDoesNotHoldUpTheChain() {
        val context = RuntimeEnvironment.getApplication()
        val ads = googleAds()

        // the cloud's chain names TopOn first, whose manager is not in the app
        val listener = Recorder()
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
}
