package unnamed;

/**
 * Writes bytes as hexadecimal text, two lower-case digits per byte, high digit first.
 */
public final class HexEncoder {
   private static final char[] DIGITS = "0123456789abcdef".toCharArray();

   private HexEncoder() {
   }

   /**
    * Used for the SHA-1 digests (Sha1Hash) and for the compressed data sent in "?data="
    * (BaseTracker).
    */
   public static String encode(byte[] bytes) {
      char[] chars = new char[bytes.length * 2];

      for(int i = 0; i < bytes.length; ++i) {
         chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
         chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
      }

      return new String(chars);
   }
}
