/*
 * Converts a nullable Boolean to one byte and back: true becomes 1, false becomes 0, and null
 * becomes -1.
 */
package unnamed;

public final class BooleanByteConverter {
    // -1 stands for a null Boolean
    public static byte toByte(Boolean bool) {
        return bool != null ? bool.booleanValue() ? (byte) 1 : (byte) 0 : (byte) -1;
    }

    public static Boolean toBoolean(byte b) {
        switch (b) {
            case 0:
                return Boolean.FALSE;
            case 1:
                return Boolean.TRUE;
            default:
                // Any byte other than 0 or 1, including -1, decodes to null.
                return null;
        }
    }
}
