package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Ignores the requested size and always returns the platform default button drawable. It always
 * reports enabled.
 */
public final class DefaultIconProvider implements IconProvider {
	private Context context;

	private DefaultIconProvider(Context c) {
		context = c;
	}

	public DefaultIconProvider(Context c, byte marker) {
		this(c);
	}

	@Override
	public final Drawable getDrawable2(int size) {
		return context.getResources().getDrawable(android.R.drawable.btn_default);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
