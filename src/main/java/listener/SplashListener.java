package listener;

import com.arcsoft.ads_base.AdsType;
import com.arcsoft.ads_base.SplashAd;

/**
 * Callbacks of one splash-ad request, from the ad network's manager (IDHAds.preloadSplash) through
 * AdsIml.showSplash to the screen that shows the ad.
 */
public interface SplashListener {
    void StartADLoading(AdsType adsType, String advertiserId, String appId, String placementId);

    /** False once the screen holding the ad container is gone; AdsIml then shows nothing. */
    boolean isContainerActive();

    void onPrepareToStart(AdsType adsType);

    void onAdLoaded(AdsType adsType, String advertiserId, String appId, String placementId, SplashAd splashAd);

    void onAdFailedToLoad(AdsType adsType, String advertiserId, int errorCode, String errorMessage, String appId, String placementId);

    void onAdStart(AdsType adsType, String advertiserId, String appId, String placementId);

    void onAdClick(AdsType adsType, String advertiserId, String appId, String placementId);

    void onAdShowComplete(AdsType adsType, String advertiserId, String appId, String placementId);

    void onAllAdFailedToLoad();
}
