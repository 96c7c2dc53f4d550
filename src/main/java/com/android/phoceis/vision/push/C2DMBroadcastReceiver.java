package com.android.phoceis.vision.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
   
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		C2DMBaseReceiver.startWithWakeLock(paramContext, paramIntent);
		setResult(-1, null, null);
	}
}
