package com.android.phoceis.vision;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import unnamed.VisionTracker;

public class VisionManager$1 extends ResultReceiver {

	final VisionTracker manager;

	public VisionManager$1(VisionTracker paramVisionTracker, Handler paramHandler) {
		super(paramHandler);
		this.manager = paramVisionTracker;

	}

	@Override
	protected void onReceiveResult(int paramInt, Bundle paramBundle) {
		switch (paramBundle.getInt("com.android.phoceis.vision.action")) {

		default:
			break;
		case 2:
			VisionTracker.onEventsResult(manager, paramInt, paramBundle);
			return;
		case 3:
		case 4:
			VisionTracker.handleResult(paramInt, paramBundle);
			return;
		case 5:
			VisionTracker.onDetailsResult(manager, paramInt, paramBundle);
			return;
		case 6:
			VisionTracker.handleSyncResult(paramInt, paramBundle);
			return;
		case 7:
			VisionTracker.onPushAddressResult(manager, paramInt, paramBundle);
		}
	}
}
