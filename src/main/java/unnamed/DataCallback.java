package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives a loaded product's details, labels, options per key, values and map position.
 */
public interface DataCallback {
	void onDataLoaded(int code, String text, ArrayList<ProductDetails> details, HashMap<String, String> labels, HashMap<String, ArrayList<Option>> options, HashMap<String, String> values, double latitude,
			double longitude);
}
