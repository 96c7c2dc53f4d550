/*
 * Stores the category tree as flat rows linked by parent id and rebuilds it by querying children
 * recursively. insertCategory writes a category and then all its descendants depth first.
 * getCategoriesByParent returns the categories under one parent, each with its subtree loaded by
 * further queries.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class MenuCategoryDao extends DatabaseAccessor {
	public MenuCategoryDao(Context c) {
		super(c);
	}

	public final long insertCategory(Category category) {
		SQLiteDatabase database = getDatabase();
		ContentValues values = new ContentValues();
		values.put("FIELD_CATEGORY_ID", category.id);
		values.put("FIELD_CATEGORY_URL", category.url);
		values.put("FIELD_CATEGORY_LABEL", category.label);
		values.put("FIELD_CATEGORY_ID_PARENT", category.parentId);
		// Returns the row id of this category only; its descendants are inserted but their ids are
		// discarded. SQLiteDatabase.insert gives -1 on failure.
		long rowId = database.insert("database_phoceis_but_compario_catagory", null, values);
		if (category.hasChildren()) {
			for (Category subCategory : category.children) {
				insertCategory(subCategory);
			}
		}

		return rowId;
	}

	public final ArrayList<Category> getCategoriesByParent(int parentId) {
		ArrayList<Category> categories = new ArrayList<Category>();
		// The parent id is matched with LIKE against a quoted number. Passing -1 returns the
		// top-level categories saved by CategoryLoadTask.
		Cursor cursor = getDatabase().query("database_phoceis_but_compario_catagory", new String[] { "FIELD_CATEGORY_ID",
				"FIELD_CATEGORY_URL", "FIELD_CATEGORY_LABEL", "FIELD_CATEGORY_ID_PARENT", "FIELD_CATEGORY_HAVE_CHILDREN" }, "FIELD_CATEGORY_ID_PARENT LIKE \"" + parentId + "\"", null, null, null, null, null);

		while (cursor.moveToNext()) {
			Category category = new Category();
			category.id = cursor.getInt(0);
			category.url = cursor.getString(1);
			category.label = cursor.getString(2);
			category.parentId = cursor.getInt(3);
			// Every category gets a list here, empty for leaves, which hasChildren treats as
			// childless. Each row costs one more query.
			category.children = getCategoriesByParent(category.id);
			categories.add(category);
		}
		cursor.close();

		return categories;
	}
}
