package com.lanralor.common;

/**
 * Input format rules.
 */
public final class ValidationUtils {
    private ValidationUtils() {
    }

    /** A device security code is 6 digits. */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    /** An account name: 4 to 16 letters, digits or underscores, starting with a letter. */
    public static boolean isValidAccount(String account) {
        return account != null && account.matches("[A-Za-z][A-Za-z0-9_]{3,15}");
    }
}
