/*
 * Click listener for a PlusOneButton that takes an Intent from a view's tag and passes it to the
 * supplied handler. With no handler given, it handles the intent itself by starting it for a
 * result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;

public final class PlusOneClickHandler implements View.OnClickListener, IntentHandler {
	final PlusOneButton button;
	private final IntentHandler handler;

	public PlusOneClickHandler(PlusOneButton button, IntentHandler handler) {
		this.button = button;
		this.handler = handler;
	}

	@Override
	public final void handleIntent(Intent intent) {
		Context context = button.getContext();
		// Only an Activity can start an intent for a result, so other contexts and a null intent
		// do nothing.
		if (context instanceof Activity && intent != null) {
			((Activity) context).startActivityForResult(intent, PlusOneButton.b(button));
		}
	}

	@Override
	public final void onClick(View view) {
		Intent intent = (Intent) PlusOneButton.a(button).getTag();
		if (handler != null) {
			handler.handleIntent(intent);
		}
		else {
			handleIntent(intent);
		}
	}
}
