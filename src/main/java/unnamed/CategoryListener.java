/*
 * Callback for a category load, receiving either the parsed top-level list or an error message.
 */
package unnamed;

import java.util.ArrayList;

public interface CategoryListener {
	void onCategoriesLoaded(ArrayList<Category> categories);

	void onError(String message);
}
