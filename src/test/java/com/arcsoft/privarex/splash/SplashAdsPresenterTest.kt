package com.arcsoft.privarex.splash

import cloudserver.StandInCloud
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.privarex.AppSetting
import com.google.gson.JsonParser
import com.v2.clhttpclient.CloudTestSupport
import com.v2.clsdk.dns.CLDNS
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start's boot-advert and ad set-up check asks the cloud and keeps its answer. */
@RunWith(RobolectricTestRunner::class)
class SplashAdsPresenterTest : CloudTestSupport() {

    @After
    fun forgetAds() {
        ThirdAdsConfigManager.instance.reset()
        AppSetting.IS_FOR_UPLOAD_APPSTORE = true
    }

    @Test
    fun adSetupComesFromTheCloudAndAnUnreachableCloudChangesNothing() {
        // a build that is not the one under app-store review (that one loads no ads)
        AppSetting.IS_FOR_UPLOAD_APPSTORE = false
        // The seed holds one advertiser chain and one business config with a single admob entry,
        // and the assertions below read back its advertiser list and placementId.
        StandInCloud.state().add("adsConfig", JsonParser.parseString(
            """{"advertiserChain":[{"adType":"1","advertiser":["admob"]}],
               "businessConfig":[{"businessType":"1","adType":"1","config":[
                 {"advertiserType":"admob","appId":"app-1","placementId":"splash-1","count":"3"}]}]}"""))

        // checkUpdate runs inside runBlocking, so the fetch and store are over before the config
        // is read.
        runBlocking { SplashAdsPresenter.checkUpdate() }

        val config = ThirdAdsConfigManager.instance.getThirdAdsConfig()!!
        assertEquals(listOf("admob"), config.advertiserChain!![0].advertiser)
        assertEquals("splash-1", config.businessConfig!![0].config!![0].placementId)

        // The stored config is cleared first, so the null asserted below can only mean the check
        // against the stopped cloud stored nothing, not that the first answer was gone.
        ThirdAdsConfigManager.instance.reset()
        StandInCloud.stop()
        runBlocking { SplashAdsPresenter.checkUpdate() }
        assertNull(ThirdAdsConfigManager.instance.getThirdAdsConfig())
        CLDNS.setBaseUrl(StandInCloud.start(SEED))
    }
}
