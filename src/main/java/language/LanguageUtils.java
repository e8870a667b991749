/*
 * Reports the device's default locale, either as the language code alone or as language and
 * country joined by an underscore.
 */
package language;

import java.util.Locale;

public class LanguageUtils {
    public static String getLocale() {
        Locale l = Locale.getDefault();
        // A locale with no country gives a trailing underscore, e.g. "en_".
        return l.getLanguage() + "_" + l.getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The language, e.g. "en", or with its country, "en_US". */
    public static String getLanguage(boolean withCountry) {
        return withCountry ? getLocale() : getLanguage();
    }
}
