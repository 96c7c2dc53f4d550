/*
 * Node of the category tree, filled from a JSON object's Id, Url and Label, or field by field from
 * database rows. Callers set parentId and children.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class Category {
	public int id;
	public String url;
	public String label;
	public int parentId;
	public ArrayList<Category> children;

	public Category(JSONObject object) {
		id = object.optInt("Id");
		url = object.optString("Url");
		label = object.optString("Label");
	}

	public Category() {
	}

	/**
	 * A null children list and an empty one both count as having no children.
	 */
	public final boolean hasChildren() {
		return (children != null) && (children.size() > 0);
	}
}
