package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives a loaded product list: its products, attribute codes by label, filter options and
 * labels per key, and the price range.
 */
public interface DataCallback {
	void onDataLoaded(int resultCode, String errorMessage, ArrayList<ProductDetails> products, HashMap<String, String> codesByLabel, HashMap<String, ArrayList<Option>> filters, HashMap<String, String> filterLabels, double maxPrice,
			double minPrice);
}
