/*
 * Receives the status, details block and grouped attributes of one product load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProductLoadListener {
  void onProductLoaded(int state, TextBlock details, HashMap<String, ArrayList<TextPair>> attributes);
}
