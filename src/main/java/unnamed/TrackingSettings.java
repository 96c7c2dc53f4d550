/*
 * Keeps a single server address in a static, process-wide field.
 */
package unnamed;

public final class TrackingSettings {
   public static String serverAddress;
}
