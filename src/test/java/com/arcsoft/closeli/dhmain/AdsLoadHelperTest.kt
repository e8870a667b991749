/*
 * Checks that AdsLoadHelper places an information-flow ad inside the float container of the view
 * it is given. flowAds writes process-wide state: the privacy-policy flag, the third-party ads
 * config for one business type, and an IAds2 on AdsManager. That IAds2's sized
 * loadInformationFlowAd reports the test's own view as loaded at once. noAds clears AdsManager.ads
 * and the config. The test calls it in finally, so a failed assertion still leaves no ads behind
 * for later tests.
 */
package com.arcsoft.closeli.dhmain

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.arcsoft.ads_base.AdsConfigBean
import com.arcsoft.ads_base.AdsType
import com.arcsoft.ads_base.IAds2
import com.arcsoft.ads_base.IDHAds
import com.arcsoft.ads_base.ViewProvider
import com.arcsoft.privarex.R
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.splash.ThirdAdsConfigManager
import com.arcsoft.closeli.utils.EncryptPreference
import com.google.gson.Gson
import com.v2.clhttpclient.api.model.AdsCodeConfResult
import listener.BannerListener
import listener.InformationFlowListener
import listener.RewardVideoListener
import listener.SplashListener
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device list's float ad slot (business type 7) with an information-flow ad (post id 4) from the ads network. */
@RunWith(RobolectricTestRunner::class)
class AdsLoadHelperTest {

    @Test
    fun loadedFlowAdIsShownInTheFloatContainer() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // also() sets the frame as the activity's content and still hands back the frame, so it
        // can be passed to the helper.
        val root = FrameLayout(activity).also(activity::setContentView)
        val ad = View(activity)
        flowAds("7", ad)
        try {
            // Business type "7" matches the entry flowAds just wrote, so the helper finds a config
            // for this slot.
            AdsLoadHelper().loadAdWithSize(activity, root, "7")
            // Runs any work the load posted to the main looper before the check.
            shadowOf(Looper.getMainLooper()).idle()
            // assertSame compares identity, so the very view passed to onAdLoaded must now sit
            // directly under cv_empty_container.
            assertSame(root.findViewById(R.id.cv_empty_container), ad.parent)
        } finally {
            noAds()
        }
    }

    companion object {
        /** The cloud's ad config gives the business type an information flow (post id 4), which the ads network loads as the view ad. */
        fun flowAds(businessType: String, ad: View) {
            // commit writes the SHOW_PRIVACY_POLICY flag into the "GeneralInfo" preferences
            // synchronously, before any load reads it.
            EncryptPreference.getInstance(ad.context, "GeneralInfo").putBoolean("SHOW_PRIVACY_POLICY", true).commit()
            // Parses a config with one business entry, adType "4", holding a single advertiser
            // block. The business type is interpolated so callers choose the slot.
            ThirdAdsConfigManager.instance.setThirdAdsConfig(Gson().fromJson("""{"businessConfig":[{"businessType":"$businessType","adType":"4",
                "config":[{"advertiserType":"admob","appId":"app","placementId":"flow","count":"-1"}]}]}""", AdsCodeConfResult.ThirdAdsConfig::class.java))
            // Every member is a no-op except two. hasIml claims any ad type. The sized
            // loadInformationFlowAd calls onAdLoaded synchronously, wrapping the test's view in a
            // ViewProvider. A load through the container overload therefore never reports an ad.
            AdsManager.ads = object : IAds2 {
                override suspend fun init(context: Context?, adsConfigBean: AdsConfigBean?) {}
                override fun addIml(adsType: AdsType, idhAds: IDHAds) {}
                override fun hasIml(adsType: AdsType) = true
                override fun loadBannerData(position: Int, container: ViewGroup, adsConfigBean: AdsConfigBean, width: Float, height: Float, listener: BannerListener) {}
                override fun loadInformationFlowAd(context: Context, container: ViewGroup, adsConfigBean: AdsConfigBean, listener: InformationFlowListener) {}
                override fun loadInformationFlowAd(context: Context, adsConfigBean: AdsConfigBean, width: Float, height: Float, listener: InformationFlowListener) =
                    listener.onAdLoaded(AdsType.GOOGLE, null, null, object : ViewProvider { override val view = ad })
                override fun onDestroy() {}
                override fun showRewardVideo(context: Context, adsType: AdsType, listener: RewardVideoListener) {}
                override fun showSplash(container: ViewGroup, postId: String?, adsList: List<AdsType>?, listener: SplashListener) {}
            }
        }

        /**
         * Undoes both globals flowAds set. The privacy-policy flag stays as written.
         */
        fun noAds() {
            AdsManager.ads = null
            ThirdAdsConfigManager.instance.setThirdAdsConfig(null)
        }
    }
}
