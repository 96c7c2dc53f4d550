/*
 * Forwards every received broadcast to C2DMReceiver under the shared wake lock and sets RESULT_OK
 * as the broadcast result.
 */
package com.android.phoceis.vision.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
   
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		C2DMBaseReceiver.startWithWakeLock(context, intent);
		setResult(Activity.RESULT_OK, null, null);
	}
}
