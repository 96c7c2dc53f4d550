/*
 * Supplies a drawable for a requested size and reports whether it is enabled.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface IconProvider {
	Drawable getDrawable(int size);

	boolean isEnabled();
}
