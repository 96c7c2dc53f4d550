/*
 * Application subclass whose onCreate adds nothing beyond the superclass call.
 */
package com.dalvezo.android.app;

import android.app.Application;

public class ButApplication extends Application {
	
	// -------------
	// App life cycle
	//
	@Override
	public void onCreate() {
		super.onCreate();

	}

}
