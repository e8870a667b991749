package deviceinfo;

import java.util.Locale;

/** The phone's language, e.g. "en", or with its country, "en_US". */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static String getLanguage(boolean withCountry) {
        Locale locale = Locale.getDefault();
        return withCountry ? locale.getLanguage() + "_" + locale.getCountry() : locale.getLanguage();
    }
}
