package language;

import java.util.Locale;

public class LanguageUtils {
    public static String getLocale() {
        Locale l = Locale.getDefault();
        return l.getLanguage() + "_" + l.getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
