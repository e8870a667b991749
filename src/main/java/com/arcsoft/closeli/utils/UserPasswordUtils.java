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
}
