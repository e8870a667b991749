package com.arcsoft.privarex.languageswitch;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Wraps the given locales in a {@link LocaleList}.
 */
public final class LocaleListHelper {
    /**
     * The platform LocaleList rejects null entries and duplicate locales.
     */
    public static LocaleList toLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
