package com.arcsoft.closeli.utils;

/**
 * The password rules of the account service.
 */
public class UserPasswordUtils {
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 32;

    public static int getMinPasswordLength() {
        return MIN_PASSWORD_LENGTH;
    }

    public static int getMaxPasswordLength() {
        return MAX_PASSWORD_LENGTH;
    }

    /** The length rule of the account service: MIN to MAX characters. */
    public static boolean isMatchComplexPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH && password.length() <= MAX_PASSWORD_LENGTH;
    }

    /** True when a character takes more than one byte (outside ASCII). */
    public static boolean containMultiByteChar(String text) {
        return text != null && text.length() != text.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }

    /** A printable ASCII character other than the space. */
    public static boolean isValidPasswordChar(char c) {
        return c > ' ' && c <= '~';
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
