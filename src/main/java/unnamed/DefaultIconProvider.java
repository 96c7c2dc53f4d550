/*
 * IconProvider that always reports itself enabled and returns the platform's default button
 * drawable, whatever size is asked for.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DefaultIconProvider implements IconProvider {
	private Context context;

	public DefaultIconProvider(Context c) {
		context = c;
	}

	@Override
	public final Drawable getDrawable(int size) {
		return context.getResources().getDrawable(android.R.drawable.btn_default);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
