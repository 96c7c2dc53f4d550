/*
 * Concatenates the two strings, hashes their UTF-8 bytes with SHA-1 and returns HexEncoder's
 * encoding of the digest; a null argument contributes the text "null".
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("javadoc")
final class Sha1Hash
{
  public static String digest(String prefix, String suffix) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    String value = prefix + suffix;
    MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
    messageDigest.update(value.getBytes("UTF-8"));
    return HexEncoder.encode(messageDigest.digest());
  }
}
