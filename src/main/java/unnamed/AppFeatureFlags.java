package unnamed;

/**
 * Switches for app features.
 */
public final class AppFeatureFlags {
    /** Whether message translation is offered. */
    public static boolean translateEnabled = true;

    private AppFeatureFlags() {
    }
}
