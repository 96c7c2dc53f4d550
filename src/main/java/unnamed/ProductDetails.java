/*
 * Product with an id, a name and a map of attribute values looked up by code.
 */
package unnamed;

import java.util.HashMap;

public final class ProductDetails {
	private HashMap<String, String> attributes;
	public int id;
	public String name;
	public ProductDetails(int i, String n, HashMap<String, String> a) {
		id = i;
		name = n;
		attributes = a;
	}
	
	public ProductDetails() {
	}
	
	/**
	 * Needs the map from the three-argument constructor; after the no-argument constructor,
	 * attributes is null.
	 */
	public final String getAttribute(String code) {
		return attributes.get(code);
	}
}
