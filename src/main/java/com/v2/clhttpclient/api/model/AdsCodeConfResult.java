package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Reply of the third-party ad code configuration (Privarex.getAdsCodeConf): code is the string
 * "200" on success; data holds the advertiser chains per ad kind and each business's per-network
 * ids.
 */
public class AdsCodeConfResult {
    public String code;
    public String msg;
    public ThirdAdsConfig data;

    public static class ThirdAdsConfig {
        public List<AdvertiserChain> advertiserChain;
        public List<Business> businessConfig;

        /** The networks, in showing order, for one kind of ad (adType "1" splash, "2" reward video, ...). */
        public static class AdvertiserChain {
            public String adType;
            public List<String> advertiser;
        }

        /** One business (place in the app) and its per-network configs. */
        public static class Business {
            public String businessType;
            public String adType;
            public List<Config> config;
        }

        public static class Config {
            public String advertiserType;
            public String placementId;
            public String appId;
            public String imageUrl;
            public String redirectUrl;
            /** Daily showing limit as text; not a number means no limit. */
            public String count;
            public int duration;
            public int timeOut;
        }
    }
}
