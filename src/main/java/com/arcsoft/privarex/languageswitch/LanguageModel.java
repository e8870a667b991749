package com.arcsoft.privarex.languageswitch;

import java.util.Locale;

/** The languages the app offers; DEFAULT (no locale) follows the phone's language. */
public enum LanguageModel {
    DEFAULT(null),
    CN(Locale.SIMPLIFIED_CHINESE),
    TW(Locale.TRADITIONAL_CHINESE),
    DE(Locale.GERMAN),
    EN(Locale.ENGLISH),
    ES(new Locale("es")),
    FR(Locale.FRENCH),
    IT(Locale.ITALIAN),
    JA(Locale.JAPANESE),
    KO(Locale.KOREAN),
    PT(new Locale("pt")),
    PT_BR(new Locale("pt", "BR")),
    RU(new Locale("ru")),
    TR(new Locale("tr")),
    TH(new Locale("th")),
    VI(new Locale("vi")),
    PL(new Locale("pl")),
    HU(new Locale("hu")),
    RO(new Locale("ro")),
    AR(new Locale("ar"));

    public final Locale locale;

    LanguageModel(Locale locale) {
        this.locale = locale;
    }
}
