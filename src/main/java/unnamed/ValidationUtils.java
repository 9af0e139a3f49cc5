package unnamed;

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
}
