/*
 * Mutable holder of a named item's images, description and code.
 */
package unnamed;

public final class ListItem {
	
	public String name;
	public String imageUrl;
	public String smartphoneImageUrl;
	public String description;
	public int code;
}
