/*
 * Forwards every SplashListener callback, unchanged, to the listener given at construction. A
 * subclass can override only the callbacks it watches and leave the rest to that listener, calling
 * super when an overridden callback should still reach it.
 */
package listener;

import com.arcsoft.ads_base.AdsType;
import com.arcsoft.ads_base.SplashAd;

/** Passes every callback on to the wrapped listener; subclasses override the ones they watch. */
public class SplashListenerWrapper implements SplashListener {
    /**
     * Must not be null: each method calls it with no check, so a null listener fails at the first
     * callback rather than at construction.
     */
    private final SplashListener listener;

    public SplashListenerWrapper(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void StartADLoading(AdsType adsType, String advertiserId, String appId, String placementId) {
        listener.StartADLoading(adsType, advertiserId, appId, placementId);
    }

    @Override
    public boolean isContainerActive() {
        // The answer is always the wrapped listener's, so a wrapper never reports a container as
        // active on its own.
        return listener.isContainerActive();
    }

    @Override
    public void onPrepareToStart(AdsType adsType) {
        listener.onPrepareToStart(adsType);
    }

    @Override
    public void onAdLoaded(AdsType adsType, String advertiserId, String appId, String placementId, SplashAd splashAd) {
        listener.onAdLoaded(adsType, advertiserId, appId, placementId, splashAd);
    }

    @Override
    public void onAdFailedToLoad(AdsType adsType, String advertiserId, int errorCode, String errorMessage, String appId, String placementId) {
        listener.onAdFailedToLoad(adsType, advertiserId, errorCode, errorMessage, appId, placementId);
    }

    @Override
    public void onAdStart(AdsType adsType, String advertiserId, String appId, String placementId) {
        listener.onAdStart(adsType, advertiserId, appId, placementId);
    }

    @Override
    public void onAdClick(AdsType adsType, String advertiserId, String appId, String placementId) {
        listener.onAdClick(adsType, advertiserId, appId, placementId);
    }

    @Override
    public void onAdShowComplete(AdsType adsType, String advertiserId, String appId, String placementId) {
        listener.onAdShowComplete(adsType, advertiserId, appId, placementId);
    }

    @Override
    public void onAllAdFailedToLoad() {
        // Forwarded like the others; a subclass that overrides it and skips super keeps the
        // wrapped listener from hearing that every ad failed.
        listener.onAllAdFailedToLoad();
    }
}
