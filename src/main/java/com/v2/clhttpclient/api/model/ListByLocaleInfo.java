package com.v2.clhttpclient.api.model;

/** App configuration lists in one locale, and the configuration version they belong to. */
public class ListByLocaleInfo {
    private String currentVersion;
    private String locale;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLocale() {
        return locale;
    }
}
