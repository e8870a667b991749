/*
 * Declares the callbacks a banner ad reports over its life: loading started, loaded, set up,
 * shown, clicked, download, closed and error. Each names the ad type and spId, and most add the
 * postId and renderType.
 */
package listener;

import com.arcsoft.ads_base.AdsType;

/** Callbacks of a banner ad (home list, floating banner). */
public interface BannerListener {
    void onBannerStartADLoading(AdsType type, String spId, String postId, String renderType);

    void onBannerAdLoaded(AdsType type, String spId, String renderType);

    void onBannerADSetup(AdsType type, String spId, String postId, String renderType);

    void onBannerADShow(AdsType type, String spId, String postId, String renderType);

    void onBannerADClick(AdsType type, String spId, String postId, String renderType);

    void onBannerADDownload(AdsType type, String spId, String postId, String renderType);

    void onBannerADClose(AdsType type, String spId, String postId, String renderType);

    void onBannerADError(AdsType type, String spId, int code, String msg, String postId, String renderType);
}
