/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): an ad service is not
 * rebuilt. It has only the members the app calls (com.arcsoft.ads_google.AdGoogleManager) and it
 * never has an ad: every load answers "no fill" on the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
