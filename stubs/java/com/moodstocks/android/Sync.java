// Stand-in for the Moodstocks SDK (a camera and recognition service that cannot be had here): sync callbacks.
package com.moodstocks.android;

/**
 * Holds the listener told about a sync of the recognition data.
 */
public final class Sync {

	private Sync() {
	}

	public interface Listener {
		void onSyncStart();

		void onSyncComplete();

		void onSyncFailed(MoodstocksError error);

		void onSyncProgress(int current, int total);
	}
}
