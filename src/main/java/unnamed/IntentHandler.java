/*
 * Single-method callback that acts on an Intent. The implementation shown ignores a null one.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
	void handleIntent(Intent intent);
}
