/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads, not served here): an ad service is not
 * rebuilt. It has only the members the app calls (com.arcsoft.ads_google.AdGoogleManager) and it
 * never has an ad: every load answers "no fill" on the main thread.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }
}
