/*
 * Declares the callbacks of a native ad from the start of loading to its close. onAdLoaded hands
 * over the ad's ViewProvider, and onAdFailedToLoad hands over an error code and message.
 */
package listener;

import com.arcsoft.ads_base.AdsType;
import com.arcsoft.ads_base.ViewProvider;

/** Callbacks of an information-flow (native) ad. */
public interface InformationFlowListener {
    void onAdStartLoad(AdsType type, String spId, String postId);

    void onAdLoaded(AdsType type, String spId, String postId, ViewProvider adProvider);

    void onAdFailedToLoad(AdsType type, int code, String msg, String spId, String postId);

    void onAdShow(AdsType type, String spId, String postId);

    void onAdClick(AdsType type, String spId, String postId);

    void onCloseClick(AdsType type, String spId, String postId);
}
