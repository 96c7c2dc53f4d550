/*
 * Background task that downloads the menu JSON, builds a category tree from it and hands the list
 * or an error message to the listener on the UI thread. When a list comes back, a separate thread
 * replaces the stored category rows with the new tree in one transaction and then records the
 * update date. The DAO created in fetchCategories reaches that thread through the categoryDao
 * field.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(3)
public final class CategoryLoadTask extends AsyncTask<Object, Object, Object> {
	private MenuCategoryDao categoryDao;
	private Context context;
	/**
	 * onPostExecute calls this without a null check, so it must be non-null.
	 */
	CategoryListener listener;
	private String errorMessage;

	public CategoryLoadTask(Context c, CategoryListener l) {
		context = c;
		errorMessage = "";
		listener = l;
	}

	/**
	 * Returns null for any object whose __type is not the category type, which drops that entry
	 * and its whole subtree. Children get this category's id as parentId. children stays null
	 * unless at least one child parses.
	 */
	private Category parseCategory(JSONObject object, int parentId) {
		Category category = null;
		String type = object.optString("__type");
		if (type.equals("Category:Compario.FrontAPI.ContentModels")) {
			category = new Category(object);
			JSONArray children = object.optJSONArray("Children");
			category.parentId = parentId;
			if (children != null) {
				for (int i = 0; i < children.length(); ++i) {
					JSONObject child = children.optJSONObject(i);
					if (child != null) {
						Category childCategory = parseCategory(child, category.id);
						if (childCategory != null) {
							if (category.children == null) {
								category.children = new ArrayList<Category>();
							}
							category.children.add(childCategory);
						}
					}
				}
			}
		}

		return category;
	}

	/**
	 * Walks Zones, then each zone's Controls, to the first menu control whose Hierarchy is a
	 * category. The hierarchy root is not kept: its direct children become top-level categories
	 * with parentId -1. An empty Children array returns an empty list, which the caller treats as
	 * success. Any exception returns null with errorMessage set.
	 */
	private ArrayList<Category> fetchCategories() {
		// Created before the request so that onPostExecute can reach it, even when the request
		// fails.
		categoryDao = new MenuCategoryDao(context);
		try {
			//call controlMenu 
			String url = "http://catalog-api.example/json/Controls/Menu.cxml";
			InputStream gzipInputStream = NetworkUtils.openGzipStream(url);
			String str = ResponseReader.readString(gzipInputStream);
			JSONObject rootJson = new JSONObject(str);

			//parse categories
			JSONArray zones = rootJson.optJSONArray("Zones");
			if (zones != null) {
				for (int i = 0; i < zones.length(); i++) {
					// getJSONObject, getJSONArray and getString throw on a missing key, which ends
					// the whole fetch in the catch. optJSONArray returns null instead, and that
					// case is skipped.
					JSONArray controls = zones.getJSONObject(i).getJSONArray("Controls");
					for (int j = 0; j < controls.length(); j++) {
						JSONObject control = controls.getJSONObject(j);
						String type = control.getString("__type");
						if (type.equals("Menu:Compario.FrontAPI.ContentModels")) {
							JSONObject hierarchy = control.getJSONObject("Hierarchy");
							if (hierarchy.optString("__type").equals("Category:Compario.FrontAPI.ContentModels")) {
								JSONArray children = hierarchy.optJSONArray("Children");
								if (children != null) {
									ArrayList<Category> categories = new ArrayList<Category>();
									for (i = 0; i < children.length(); ++i) {
										JSONObject object = children.optJSONObject(i);
										if (object != null) {
											Category category = parseCategory(object, -1);
											if (category != null) {
												categories.add(category);
											}
										}
									}
									return categories;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex) {
			// The exception detail is dropped, so the listener only sees this fixed message.
			errorMessage = "Erreur compario";
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Object doInBackground(Object[] objects) {
		return fetchCategories();
	}

	@Override
	protected final void onPostExecute(Object object) {
		// The cast matches what fetchCategories returns: the list, or null.
		final ArrayList<Category> categories = (ArrayList<Category>) object;
		if (categories != null) {
			listener.onCategoriesLoaded(categories);
		}
		else {
			listener.onError(errorMessage);
		}

		// Copied to a final local so the anonymous Runnable can capture it.
		final MenuCategoryDao categoryDao = this.categoryDao;
		if (categories != null) {
			// The inserts run off the UI thread. The single transaction clears the old rows and
			// commits the new ones together, and the update date is saved only after commit.
			new Thread(new Runnable() {
				@Override
				public final void run() {
					categoryDao.getDatabase().beginTransaction();
					//delete db
					categoryDao.getDatabase().delete("database_phoceis_but_compario_catagory", null, null);
					// insertCategory recurses into children, so looping over only the top-level
					// entries stores the whole tree.
					for (Category category : categories) {
						categoryDao.insertCategory(category);
					}
					categoryDao.getDatabase().setTransactionSuccessful();
					categoryDao.getDatabase().endTransaction();
					StoreHelper.saveComparioUpdateDate(categoryDao.context);
				}
			}).start();
		}
	}
}
