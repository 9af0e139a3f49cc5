package com.lanralor.common;

/**
 * The login password rule: 6 to 16 visible ASCII characters (letters, digits, English symbols)
 * with at least one letter and one digit.
 */
public final class PasswordValidator {
    private PasswordValidator() {
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.matches("(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]{6,16}");
    }

    /** True when every character may be typed into a password. */
    public static boolean isAllowedInput(String text) {
        return text.matches("[\\x21-\\x7e]*");
    }
}
