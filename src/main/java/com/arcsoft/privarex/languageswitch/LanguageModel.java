package com.arcsoft.privarex.languageswitch;

import java.util.Locale;

/** The languages the app offers; DEFAULT (no locale) follows the phone's language. */
public enum LanguageModel {
    DEFAULT(null, "Auto"),
    CN(Locale.SIMPLIFIED_CHINESE, "简体中文"),
    TW(Locale.TRADITIONAL_CHINESE, "繁體中文"),
    DE(Locale.GERMAN, "Deutsch"),
    EN(Locale.ENGLISH, "English"),
    ES(new Locale("es"), "Español"),
    FR(Locale.FRENCH, "Français"),
    IT(Locale.ITALIAN, "Italiano"),
    JA(Locale.JAPANESE, "日本語"),
    KO(Locale.KOREAN, "한국어"),
    PT(new Locale("pt"), "Português"),
    PT_BR(new Locale("pt", "BR"), "Português (Brasil)"),
    RU(new Locale("ru"), "Русский"),
    TR(new Locale("tr"), "Türkçe"),
    TH(new Locale("th"), "ไทย"),
    VI(new Locale("vi"), "Tiếng Việt"),
    PL(new Locale("pl"), "Polski"),
    HU(new Locale("hu"), "Magyar"),
    RO(new Locale("ro"), "Română"),
    AR(new Locale("ar"), "العربية");

    public final Locale locale;
    /** The row's text in the language list: the language's own name. */
    public final String title;

    LanguageModel(Locale locale, String title) {
        this.locale = locale;
        this.title = title;
    }
}
