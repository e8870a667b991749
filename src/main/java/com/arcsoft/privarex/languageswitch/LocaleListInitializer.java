package com.arcsoft.privarex.languageswitch;

/**
 * Called before building a locale list; does nothing.
 */
public final class LocaleListInitializer {
    /**
     * Empty body; callers invoke it before building each LocaleList.
     */
    public static void initialize() {
    }
}
