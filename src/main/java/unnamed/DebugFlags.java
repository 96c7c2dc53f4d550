/*
 * Exposes one static debug flag that starts as false and can only be read.
 */
package unnamed;

public final class DebugFlags {
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
