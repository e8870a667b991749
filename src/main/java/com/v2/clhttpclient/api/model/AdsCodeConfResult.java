package com.v2.clhttpclient.api.model;

import java.util.List;

/** The third-party ad set-up: for each ad place the chain of advertisers, and each business's ad units. */
public class AdsCodeConfResult {
    private String code;
    private String msg;
    private ThirdAdsConfig data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public ThirdAdsConfig getData() { return data; }

    public static class ThirdAdsConfig {
        private List<AdvertiserChain> advertiserChain;
        private List<Business> businessConfig;

        public List<AdvertiserChain> getAdvertiserChain() { return advertiserChain; }
        public List<Business> getBusinessConfig() { return businessConfig; }

        public static class AdvertiserChain {
            private String adType;
            private List<String> advertiser;

            public String getAdType() { return adType; }
            public List<String> getAdvertiser() { return advertiser; }
        }

        public static class Business {
            private String businessType;
            private String adType;
            private List<Config> config;

            public String getBusinessType() { return businessType; }
            public String getAdType() { return adType; }
            public List<Config> getConfig() { return config; }
        }

        public static class Config {
            private String advertiserType;
            private String placementId;
            private String appId;
            private String imageUrl;
            private String redirectUrl;
            private int duration;
            private int timeOut;
            private int count;

            public String getAdvertiserType() { return advertiserType; }
            public String getPlacementId() { return placementId; }
            public String getAppId() { return appId; }
            public String getImageUrl() { return imageUrl; }
            public String getRedirectUrl() { return redirectUrl; }
            public int getDuration() { return duration; }
            public int getTimeOut() { return timeOut; }
            public int getCount() { return count; }
        }
    }
}
