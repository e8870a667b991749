package listener;

import com.arcsoft.ads_base.AdsType;

/** Callbacks of a reward video. */
public interface RewardVideoListener {
    void onVideoADError(AdsType type, String spId, int code, String msg, String appId, String postId);
}
