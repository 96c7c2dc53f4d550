/*
 * Compares two strings ignoring case; any null argument, even both, gives false.
 */
package unnamed;

public final class StringUtils {
	public static boolean equalsIgnoreCase(String str1, String str2)
	{
		if(str1 != null && str2 != null)
		{
			return str1.toLowerCase().equals(str2.toLowerCase());
		}
		else
		{
			return false;
		}
	}
}
