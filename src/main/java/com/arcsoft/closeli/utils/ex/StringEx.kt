/*
 * String helpers for parsing URL query parameters, checking for Chinese, Japanese or Korean
 * locales, and matching email and numeric phone patterns.
 */
package com.arcsoft.closeli.utils.ex

import language.LanguageUtils
import java.util.regex.Pattern

fun String.getUrlParams(): HashMap<String, String> {
    val keyValUtl = HashMap<String, String>()
    // Only the text between the first and second '?' is parsed. Pairs without '=' are skipped, and
    // a repeated key keeps its last value. For example, "u?x=1&y=b=c&z" gives {x=1, y=b=c},
    // because each pair splits on its first '=' only.
    val arrs = split("\\?".toRegex())
    if (arrs.size > 1) {
        val params = arrs[1].split("&".toRegex())
        for (param in params) {
            if (param.contains("=")) {
                val paramItem = param.split("=".toRegex(), 2)
                keyValUtl[paramItem[0]] = paramItem[1]
            }
        }
    }
    return keyValUtl
}

fun isChineseCharacters(): Boolean {
    return LanguageUtils.getLocale().startsWith("zh", true) || LanguageUtils.getLocale().startsWith("ja", true) || LanguageUtils.getLocale().startsWith("ko", true)

}

const val EMAIL_REGEX = "^(?=\\w(?:[-.][A-Za-z0-9])*+\\w(?:[-.][A-Za-z0-9])*+\\w)(?:\\w++(?:[-.][A-Za-z0-9]++)*+){1,18}+@\\w+([-.][A-Za-z0-9]+)*\\.\\w+([-.][A-Za-z0-9]+)*$"
/**
 * Matches an optionally negative integer or decimal such as -12.5; a leading '+' or any space
 * fails.
 */
const val PHONE_REGEX = "^-?\\d+(\\.\\d+)?$"

fun String.isEmail(): Boolean {
    return Pattern.matches(EMAIL_REGEX, this)
}

fun String.isPhone(): Boolean {
    return Pattern.matches(PHONE_REGEX, this)
}
