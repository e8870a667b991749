/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): an ad service is not
 * rebuilt. It has only the members the app calls (com.arcsoft.ads_google.AdGoogleManager) and it
 * never has an ad: every load answers "no fill" on the main thread.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
